/*
 * Covers DMUtils on a launched game: the exit confirmation dialog, device identity codes read from
 * the shadow telephony and Wi-Fi services, and fixed config codes. It also covers opening a URL
 * and the helpers for scale, time of day and listing files.
 */
package com.sellerio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sellerio.Game;
import com.sellerio.dmbj.DMKapaiAndroid;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DMUtilsTest {
	@Test
	public void exitDialogEndsTheGameOnYesOnly() throws Exception {
		DMKapaiAndroid game = Game.launch();
		Game.push("come back", "1:0:0", 3);

		// Pressing No only closes the dialog, and nothing is logged under game.
		DMUtils.getInstance().exitGameDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(Game.log("game").isEmpty());

		// Yes schedules the stored push as an alarm on the way out and logs only gameEnd. The
		// confirmed back key, by contrast, clears pushes and logs gameEndLogic first.
		DMUtils.getInstance().exitGameDialog();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		assertTrue(Game.log("DCAgent").contains("onKillProcessOrExit"));
		assertTrue(shadowOf(game.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
		assertEquals(Arrays.asList("gameEnd"), Game.log("game"));
	}

	@Test
	public void deviceInfoHashesMacAndImeiWithFallbacks() throws Exception {
		DMKapaiAndroid game = Game.launch();
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) game.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		// With no MAC and no device id, both fields fall back to the same default text, and the
		// code matches a fixed value.
		shadowOf(wifiInfo).setMacAddress(null);
		shadowOf(wifi).setConnectionInfo(wifiInfo);
		assertEquals("4a732ce90542f7dac5bc53cda8a03a9d", DMUtils.getAndroidCode());
		JSONObject info = new JSONObject(DMUtils.getMobileInfo());
		assertEquals("shyy", info.getString("imei"));
		assertEquals("shyy", info.getString("mac"));

		// Giving a device id and a MAC changes the code, and the JSON then reports both, along
		// with the build model and manufacturer.
		shadowOf(tm).setDeviceId("86001");
		shadowOf(wifiInfo).setMacAddress("02:00:00:00:00:00");
		assertEquals("4bfd560272721b3f05af0ac68e602778", DMUtils.getAndroidCode());
		info = new JSONObject(DMUtils.getMobileInfo());
		assertEquals("86001", info.getString("imei"));
		assertEquals("02:00:00:00:00:00", info.getString("mac"));
		assertEquals(android.os.Build.MODEL, info.getString("model"));
		assertEquals(android.os.Build.MANUFACTURER, info.getString("manufacturer"));

		// Known keys give fixed values, and any other key gives the unknow text.
		assertEquals("1.0", DMUtils.getCommCode("client_version"));
		assertEquals("D00100108", DMUtils.getCommCode("CCDM_ChannelID"));
		assertEquals("unknow", DMUtils.getCommCode("other"));
	}

	@Test
	public void openUrlStartsAViewOfThePage() throws Exception {
		DMKapaiAndroid game = Game.launch();
		DMUtils.openURL("http://127.0.0.1/page");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/page"), view.getData());
	}

	@Test
	public void helpersScaleTimeAndListFiles() throws Exception {
		assertEquals(1.125f, DMUtils.getInstance().getMinScale(720, 1280), 0f);
		assertEquals(0.5f, DMUtils.getInstance().getMinScale(640, 480), 0f);

		Calendar now = Calendar.getInstance();
		// Time of day in milliseconds since midnight, e.g. 10:05:30 gives ((10*60+5)*60+30)*1000 =
		// 36330000. The 2000 ms margin covers the gap between the two reads.
		long expected = ((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 60 + now.get(Calendar.SECOND)) * 1000L;
		assertEquals(expected, DMUtils.getInstance().getCurDayTimestamp(), 2000);

		// A temporary tree with one nested file and one top-level file checks that printFile
		// prints file names only, from every depth, one per line.
		File root = Files.createTempDirectory("res").toFile();
		new File(root, "ipad").mkdir();
		new File(root, "ipad/card.png").createNewFile();
		new File(root, "icon.png").createNewFile();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			DMUtils.getInstance().printFile(root.getPath());
		} finally {
			System.setOut(out);
		}
		// Sorting removes any dependence on the order the directory listing returns.
		String[] names = printed.toString().trim().split("\n");
		Arrays.sort(names);
		assertEquals(Arrays.asList("card.png", "icon.png"), Arrays.asList(names));
	}
}
