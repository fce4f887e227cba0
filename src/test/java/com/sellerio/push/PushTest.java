/*
 * Checks push scheduling on a launched game. PushDataManager turns a message, time text and type
 * into a calendar and a time. PushManager turns each stored push into a repeating RTC_WAKEUP alarm
 * whose requestCode is its index, and PushReceiver posts a notification when one of them fires.
 */
package com.sellerio.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sellerio.Game;
import com.sellerio.dmbj.DMKapaiAndroid;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final long HOUR = 60 * 60 * 1000L;
	private DMKapaiAndroid game;
	private ShadowAlarmManager alarms;

	@Before
	public void launch() throws Exception {
		game = Game.launch();
		alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
	}

	private static Calendar calendar(int index) {
		return PushDataManager.getInstance().getPushDatas().get(index).getCalendar();
	}

	/**
	 * Gives hour:minute:second without zero padding, e.g. 9:5:0, the form the pushes' time text
	 * takes.
	 */
	private static String time(Calendar at) {
		return at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND);
	}

	/** The scheduled alarms by the request code they carry. */
	private Map<Integer, ScheduledAlarm> scheduled() {
		Map<Integer, ScheduledAlarm> byCode = new HashMap<Integer, ScheduledAlarm>();
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Keys each alarm by the requestCode extra of its pending intent, or -1 when that
			// extra is absent.
			byCode.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("requestCode", -1), alarm);
		}
		return byCode;
	}

	@Test
	public void pushDataIsTimedByType() throws Exception {
		long now = System.currentTimeMillis();
		Calendar passed = Calendar.getInstance();
		passed.add(Calendar.HOUR_OF_DAY, -1);
		// A daily time one hour in the past rolls over to tomorrow, 23 hours from now.
		Game.push("daily", time(passed), 1);
		// Type 2 takes a weekday number, with 3 landing on Tuesday, and keeps the number as its
		// time.
		Game.push("weekly", "3", 2);
		// Types 3 and 4 count from now: 1:30:0 is 90 minutes later and 0:0:10 is 10 seconds later.
		Game.push("soon", "1:30:0", 3);
		Game.push("later", "0:0:10", 4);
		// With a raw time, type 3 keeps 5000 as given, while type 2 reads 7 as days: 7 × 24 ×
		// 3600000 = 604800000 ms, first due a week out.
		PushDataManager.getInstance().setPushDataWithOther(new Vector<String>(Arrays.asList("raw", "5000", "3")));
		PushDataManager.getInstance().setPushDataWithOther(new Vector<String>(Arrays.asList("days", "7", "2")));

		// The 2000 ms margin covers the time between reading now and building each calendar.
		assertEquals(now + 23 * HOUR, calendar(0).getTimeInMillis(), 2000);
		assertEquals(Calendar.TUESDAY, calendar(1).get(Calendar.DAY_OF_WEEK));
		assertEquals(3, PushDataManager.getInstance().getPushDatas().get(1).getTime());
		assertEquals(now + 90 * 60 * 1000L, calendar(2).getTimeInMillis(), 2000);
		assertEquals(now + 10000L, calendar(3).getTimeInMillis(), 2000);
		assertEquals(5000L, PushDataManager.getInstance().getPushDatas().get(4).getTime());
		assertEquals(7 * 24 * HOUR, PushDataManager.getInstance().getPushDatas().get(5).getTime());
		assertEquals(now + 7 * 24 * HOUR, calendar(5).getTimeInMillis(), 2000);

		PushDataManager.getInstance().printMsg();
		// printMsg logs one line per push in order, so entry 5 is the sixth push.
		assertEquals("msg: days, time: 604800000, type: 2", Game.log(PushDataManager.class.toString()).get(5));
		PushDataManager.getInstance().clearAlldatas();
		assertEquals(0, PushDataManager.getInstance().getPushDataSize());
	}

	@Test
	public void eachPushGetsARepeatingAlarmByType() throws Exception {
		Game.push("daily", "10:51:12", 1);
		Game.push("weekly", "3", 2);
		Game.push("soon", "1:0:0", 3);
		Game.push("later", "2:0:0", 4);
		PushDataManager.getInstance().setPushDataWithOther(new Vector<String>(Arrays.asList("days", "7", "2")));
		PushManager.getInstance(game).run();

		Map<Integer, ScheduledAlarm> byCode = scheduled();
		// Expected intervals by request code: a day for the daily push, a week for both weekly
		// ones, and fixed 15000000 and 36600000 ms for the type 3 and type 4 pushes.
		long[] intervals = { 24 * HOUR, 7 * 24 * HOUR, 15000000L, 36600000L, 7 * 24 * HOUR };
		for (int i = 0; i < intervals.length; i++) {
			assertEquals(intervals[i], byCode.get(i).interval);
			assertEquals(calendar(i).getTimeInMillis(), byCode.get(i).triggerAtTime);
			assertEquals(AlarmManager.RTC_WAKEUP, byCode.get(i).type);
		}

		// Cancelling code 1 drops only the weekly alarm; cancelAllPush then removes every other
		// one.
		PushManager.getInstance(game).cancelPushByRequestCode(1);
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 2, 3, 4)), scheduled().keySet());
		PushManager.getInstance(game).cancelAllPush();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void serviceSchedulesThePushesAndStops() throws Exception {
		Game.push("soon", "1:0:0", 3);
		// runWithService schedules nothing itself; the alarm appears only after the started
		// PushService is built and given its start command.
		PushManager.getInstance(game).runWithService();

		Intent started = shadowOf(game).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		ServiceController<PushService> service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void firedPushPostsANotificationAndAWeeklyOneIsCancelled() throws Exception {
		Game.push("daily", "10:51:12", 1);
		Game.push("weekly", "7", 2);
		PushManager.getInstance(game).run();
		NotificationManager notices = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);

		// Firing the weekly alarm posts a notification that shows the message and opens the game
		// when tapped. It also cancels that weekly alarm, so only the daily one stays.
		alarms.fireAlarm(scheduled().get(1));
		shadowOf(Looper.getMainLooper()).idle();
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("weekly", notice.tickerText);
		assertEquals("weekly", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(DMKapaiAndroid.class.getName(), opens.getComponent().getClassName());
		assertEquals(Collections.singleton(0), scheduled().keySet());

		// without a message the default text is shown; nothing but type 2 cancels an alarm
		new PushReceiver().onReceive(game, new Intent(game, PushReceiver.class));
		assertEquals(1, scheduled().size());
		notice = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("新的战国帛书残卷被发现，各路人马纷纷出动，谁能抢先获得优势？", notice.tickerText);

		// a weekly push that fires in a new process, with no game started, still cancels its alarm
		Game.reset();
		new PushReceiver().onReceive(game, new Intent(game, PushReceiver.class).putExtra("type", 2));
		assertTrue(scheduled().isEmpty());
	}
}
