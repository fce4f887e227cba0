/*
 * Checks what launching the game sets up. The activity registers itself as the shared instance,
 * keeps the screen on in fullscreen and puts the Cocos2dx GL view first in its content. It also
 * registers the screen receivers and starts the DCAgent session.
 */
package com.sellerio.dmbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sellerio.Game;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchSetsUpTheGame() throws Exception {
		DMKapaiAndroid game = Game.launch();

		assertSame(game, DMKapaiAndroid.instance());
		int flags = game.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// Counted over both actions, so two receivers in total are expected across screen-off and
		// user-present, however they are split.
		assertEquals(2, shadowOf(game.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size()
				+ shadowOf(game.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).size());
		assertEquals("[initConfig YOUR_DATAEYE_APP_ID com.elrorex.xsb.uc, setReportMode 2, onResume]",
				Game.log("DCAgent").toString());
	}
}
