/*
 * Calls the LuaCall checks the way Lua would and reads what they log and return, then runs
 * Test01.main on the folder it lists.
 */
package com.sellerio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellerio.Game;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuaCallTest {
	@Test
	public void bridgeChecksAnswerAsLuaExpects() throws Exception {
		// Before any launch, test08 reaches nothing on the Lua side.
		Game.reset();
		LuaCall.test08(true, 8);
		assertTrue(Game.lua().isEmpty());

		Game.launch();
		LuaCall.test01();
		assertEquals(1, LuaCall.test02());
		LuaCall.test03(3);
		assertEquals("test04", LuaCall.test04("a", 4));
		LuaCall.test05("b");
		LuaCall.test06("x", "y", new Vector<String>(Arrays.asList("1", "2")), 6);
		LuaCall.test07("p", 1.5f, "q");
		// test01 to test07 log eight lines under LuaCall; entry 6 joins test06's strings, its
		// vector items and its id.
		assertEquals(8, Game.log("LuaCall").size());
		assertEquals("test06 has been called!!!xy126", Game.log("LuaCall").get(6));

		LuaCall.test08(true, 8);
		String json = Game.lua().get(0).substring("call 8 ".length());
		assertEquals("li", new JSONObject(json).getString("01"));
		assertEquals("ming", new JSONObject(json).getString("03"));

		LuaCall.test09("s", 1f, 2f, new Vector<String>(Arrays.asList("a")), 9);
		// Entry 0 holds test08's JSON, so test09's reply starts at index 1, with a further call to
		// id 9 after its release.
		assertEquals(Arrays.asList("call 9 s1.02.0a", "release 9", "call 9 jordan 09"), Game.lua().subList(1, 4));
	}

	@Test
	public void test01MainListsItsFolder() throws Exception {
		File folder = new File("/Users/devuser/Desktop/DMKaPai/DMKaPai/Resources/ipad");
		File made = folder;
		// Finds the highest missing folder on the path, so cleanup stops at its existing parent
		// and removes only what mkdirs created.
		while (!made.getParentFile().exists()) {
			made = made.getParentFile();
		}
		new File(folder, "hd").mkdirs();
		new File(folder, "hd/card.png").createNewFile();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured as UTF-8 because the expected line holds Chinese text.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Test01.main(new String[0]);
		} finally {
			System.setOut(out);
			new File(folder, "hd/card.png").delete();
			for (File dir = new File(folder, "hd"); !dir.equals(made.getParentFile()); dir = dir.getParentFile()) {
				dir.delete();
			}
		}
		String text = printed.toString("UTF-8");
		assertTrue(text, text.contains(folder + "/hd/card.png"));
		assertTrue(text, text.contains("显示" + folder + "下所有子目录及其文件" + folder + "/hd"));
	}
}
