/*
 * Checks that DMBridge logs every call under its own tag but forwards retain, call, release and
 * global calls to the Lua bridge only after the game has launched.
 */
package com.sellerio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellerio.Game;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DMBridgeTest {
	private static void callAll() {
		DMBridge bridge = DMBridge.getInstance();
		bridge.retainLuaFunction(3);
		bridge.callLuaFunctionWithString(3, "gold=10");
		bridge.releaseLuaFunction(3);
		bridge.callLuaGlobalFunctionWithString("onNotice", "1");
	}

	@Test
	public void callsReachLuaOnlyAfterInit() throws Exception {
		Game.reset();
		callAll();
		assertTrue(Game.lua().isEmpty());
		// All four calls are logged under DMBridge even when none of them reach Lua.
		assertEquals(4, Game.log("DMBridge").size());

		Game.launch();
		callAll();
		assertEquals(Arrays.asList("retain 3", "call 3 gold=10", "release 3", "call onNotice 1"), Game.lua());
	}
}
