/*
 * Test helpers that launch the game activity under Robolectric, register pushes the way the engine
 * bridge would, and read back what was written to the shadow log. start always runs reset first.
 * reset nulls the static reference fields of the listed classes, so nothing from an earlier test's
 * activity carries over into the next launch.
 */
package com.sellerio;

import cn.uc.gamesdk.UCGameSDK;

import com.sellerio.dmbj.DMKapaiAndroid;
import com.sellerio.platform.PlatformManager;
import com.sellerio.push.PushDataManager;
import com.sellerio.push.PushManager;
import com.sellerio.push.PushReceiver;
import com.sellerio.push.PushService;
import com.sellerio.test.LuaCall;
import com.sellerio.utils.DMBridge;
import com.sellerio.utils.DMNews;
import com.sellerio.utils.DMUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the host does, after dropping what an earlier test's process kept. */
public class Game {
	private static final Class<?>[] KEPT = { UCGameSDK.class, PlatformManager.class, DMBridge.class, DMUtils.class,
			DMNews.class, PushManager.class, PushReceiver.class, PushService.class, LuaCall.class };

	public static void reset() throws Exception {
		for (Class<?> c : KEPT) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				// Only static, non-final object fields are set to null. Final ones cannot be
				// written this way, and primitive ones cannot take null.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// The stored pushes live in PushDataManager, which is not in KEPT, so they are emptied
		// through its own call.
		PushDataManager.getInstance().clearAlldatas();
	}

	public static ActivityController<DMKapaiAndroid> start() throws Exception {
		reset();
		return Robolectric.buildActivity(DMKapaiAndroid.class).setup();
	}

	public static DMKapaiAndroid launch() throws Exception {
		return start().get();
	}

	/** Registers a push as the engine's bridge does, by the private method's name. */
	public static void push(String msg, String time, int type) throws Exception {
		Method setPushData = PushDataManager.class.getDeclaredMethod("setPushData", Vector.class);
		setPushData.setAccessible(true);
		// The vector holds the message, the time text and the type as strings, in that order, e.g.
		// "soon", "1:30:0", "3".
		setPushData.invoke(null, new Vector<String>(Arrays.asList(msg, time, String.valueOf(type))));
	}

	/** The messages logged under tag, oldest first. */
	public static List<String> log(String tag) {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	/** What reached the engine's Lua bridge. */
	public static List<String> lua() {
		return log("Cocos2dxLuaJavaBridge");
	}
}
