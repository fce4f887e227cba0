/*
 * Drives the game activity through its lifecycle, the back key and network checks under
 * Robolectric. foreground fakes the importance of the app's process, which decides whether leaving
 * the activity reaches the engine. renderer reads what reached the Cocos2dx renderer, so each test
 * can tell from the log alone whether a pause or resume got through.
 */
package com.sellerio.dmbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCGameSDK;

import com.sellerio.Game;
import com.sellerio.push.PushDataManager;
import com.sellerio.push.PushManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DMKapaiAndroidTest {
	private static void foreground(Context context, int importance) {
		RunningAppProcessInfo info = new RunningAppProcessInfo(context.getPackageName(), 1, null);
		info.importance = importance;
		// Replaces the whole process list with this single entry.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}

	private static List<String> renderer() {
		return Game.log("Cocos2dxRenderer");
	}

	@Test
	public void rendererFollowsTheForegroundAndTheScreen() throws Exception {
		ActivityController<DMKapaiAndroid> controller = Game.start();
		DMKapaiAndroid game = controller.get();

		// While the process stays in the foreground, leaving and coming back leave the renderer
		// untouched.
		foreground(game, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		controller.pause().stop();
		assertTrue(renderer().isEmpty());
		controller.restart().start().resume();
		assertTrue(renderer().isEmpty());

		// Stopping in the background and returning in the foreground pauses and resumes the
		// renderer once. The extra pause and resume while in the foreground adds nothing.
		foreground(game, RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		controller.pause().stop();
		foreground(game, RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		controller.restart().start().resume();
		controller.pause().resume();
		assertEquals(Arrays.asList("zenoHandleOnPause", "zenoHandleOnResume"), renderer());

		// A user-present broadcast and then a screen-off broadcast, handled once the main looper
		// idles, make the next pause and resume reach the renderer again.
		game.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		game.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().resume();
		assertEquals(Arrays.asList("zenoHandleOnPause", "zenoHandleOnResume", "zenoHandleOnPause", "zenoHandleOnResume"),
				renderer());
	}

	@Test
	public void backKeyEndsTheGameOnlyWhenTheExitIsConfirmed() throws Exception {
		DMKapaiAndroid game = Game.launch();
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		Game.push("come back", "1:0:0", 3);
		PushManager.getInstance(game).run();

		// With the SDK exit code at -703, the back key leaves the game running, with its alarm and
		// stored push in place and an empty game log.
		UCGameSDK.defaultSDK().setExitCode(-703);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(1, PushDataManager.getInstance().getPushDataSize());
		assertTrue(Game.log("game").isEmpty());

		// With -702 the game ends: stored pushes and alarms are cleared, gameEndLogic is logged
		// before gameEnd, the DCAgent exit and float-button teardown run, and the screen receivers
		// are removed.
		UCGameSDK.defaultSDK().setExitCode(-702);
		game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(0, PushDataManager.getInstance().getPushDataSize());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals(Arrays.asList("gameEndLogic", "gameEnd"), Game.log("game"));
		assertTrue(Game.log("DCAgent").contains("onKillProcessOrExit"));
		assertTrue(Game.log("UCGameSDK").contains("destoryFloatButton"));
		assertTrue(shadowOf(game.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
	}

	@Test
	public void netStateFollowsTheActiveNetwork() throws Exception {
		DMKapaiAndroid game = Game.launch();
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		int[] types = { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE };
		for (int i = 0; i < types.length; i++) {
			// Wi-Fi should read 1 and mobile 2, one more than each index in types, and no active
			// network reads 0.
			shadowOf(cm).setActiveNetworkInfo(
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
			assertEquals(i + 1, DMKapaiAndroid.getNetState());
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, DMKapaiAndroid.getNetState());
	}
}
