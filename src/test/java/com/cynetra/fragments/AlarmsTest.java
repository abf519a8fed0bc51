/*
 * Robolectric tests for the reminder alarm cycle. A due reminder arms a repeating start alarm and
 * a stop alarm, and firing the start alarm posts a notification; its action or its content intent
 * ends the cycle, and a boot broadcast re-arms stored reminders from ReminderDatabase. The tests
 * index the shadow AlarmManager's scheduled alarms by PendingIntent request code, and idle the
 * main looper before asserting so that broadcasts and posted work have run.
 */
package com.cynetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Jobs 10 to 13: a reminder coming due, its notification and action, opening the dua from it, and
 * re-arming after a reboot.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

	/**
	 * Set again before each test by setUp.
	 */
	private Context context;
	private ShadowAlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Only the shadow is kept, because the tests list and fire scheduled alarms through it.
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Runs everything queued on the main looper, such as the broadcast from a fired alarm or a
	 * sent PendingIntent, so its effects are visible to the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The reminder's alarm comes due: NotificationReceiver gets the bundle that CourseNotification arms. */
	private void reminderDue(int duaIndex) {
		Bundle bundle = new Bundle();
		bundle.putInt("DuaIndex", duaIndex);
		bundle.putString("timeFrom", "09:00 AM");
		bundle.putString("timeTo", "09:30 AM");
		// The receiver is called directly rather than by an alarm, so the test sets the bundle
		// itself and no real time has to pass.
		Intent due = new Intent(context, NotificationReceiver.class);
		due.putExtra("AlarmBundle", bundle);
		new NotificationReceiver().onReceive(context, due);
	}

	/**
	 * If two alarms share a request code, the one later in the list replaces the earlier, so each
	 * code maps to one alarm.
	 */
	private Map<Integer, ScheduledAlarm> alarmsByRequestCode() {
		Map<Integer, ScheduledAlarm> byCode = new HashMap<Integer, ScheduledAlarm>();
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
		}
		return byCode;
	}

	/**
	 * Zeroing seconds and milliseconds makes the value match an alarm set to a whole minute today;
	 * the date stays today even when that time has passed.
	 */
	private static Calendar todayAt(int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/** Fires the repeating alarm, whose broadcast reaches AlarmReceiver, and returns the posted notification. */
	private Notification fireRepeatingAlarm() {
		// get returns null when no alarm with request code 5540 exists, so reminderDue must run
		// first.
		alarms.fireAlarm(alarmsByRequestCode().get(5540));
		idle();
		// getNotification returns null when nothing is showing under id 1.
		return shadowOf(notifications).getNotification(1);
	}

	@Test
	public void reminderDueArmsTheRepeatingAndStopAlarms() {
		Locale.setDefault(Locale.CHINA); // the bundle's English times read in another language
		reminderDue(6);
		Map<Integer, ScheduledAlarm> byCode = alarmsByRequestCode();

		ScheduledAlarm repeat = byCode.get(5540);
		// 900000 ms is 15 minutes, so the start alarm repeats every quarter hour from timeFrom.
		assertEquals(900000L, repeat.getIntervalMs());
		// The trigger is today at 09:00, read from the English timeFrom although the default
		// locale is Chinese.
		assertEquals(todayAt(9, 0).getTimeInMillis(), repeat.getTriggerAtMs());
		Intent start = shadowOf(repeat.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), start.getComponent().getClassName());
		assertEquals(6, start.getIntExtra("DuaIndex", -1));

		ScheduledAlarm stop = byCode.get(5541);
		// 09:32 is two minutes past timeTo; at a 15-minute interval from 09:00, the repeats at
		// 09:00, 09:15 and 09:30 all come before it.
		assertEquals(todayAt(9, 32).getTimeInMillis(), stop.getTriggerAtMs());
		// The stop intent carries NotificationSignal 1 rather than a dua index.
		assertEquals(1, shadowOf(stop.operation).getSavedIntent().getIntExtra("NotificationSignal", -1));
	}

	@Test
	public void notificationNamesTheDuaAndItsActionSuspendsTheCycle() throws Exception {
		reminderDue(6);
		Notification posted = fireRepeatingAlarm();
		// The title is the Dua_Titles entry at the reminder's index, so index 6 shows the seventh
		// title.
		assertEquals(context.getResources().getStringArray(R.array.Dua_Titles)[6],
				posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Tap To Open Dua And Suspend Schedule", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The sound is a raw resource URI built from the package name and the resource id.
		assertEquals(Uri.parse("android.resource://com.cynetra.fragments/" + R.raw.reminder_tone), posted.sound);
		Intent[] opens = shadowOf(posted.contentIntent).getSavedIntents();
		// A PendingIntent may hold a stack of intents; the last one is the activity that opens.
		Intent open = opens[opens.length - 1];
		assertEquals("com.cynetra.DISPALY_COURSE_FROM_NOTIFICATION", open.getAction());
		assertEquals(6, open.getIntExtra("courseIndex", -1));
		assertEquals(1, open.getIntExtra("SuspendSchedule", -1));

		assertEquals("Suspend Schedule", posted.actions[0].title.toString());
		// Sending the action's PendingIntent queues its delivery, which runs on the following
		// idle.
		posted.actions[0].actionIntent.send();
		idle();
		// Suspending clears notification 1 and cancels every alarm, the stop alarm included.
		assertNull(shadowOf(notifications).getNotification(1));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void openingFromTheNotificationShowsTheDuaAndCancelsTheCycle() {
		reminderDue(12);
		Notification posted = fireRepeatingAlarm();
		Intent[] opens = shadowOf(posted.contentIntent).getSavedIntents();

		// Starting MainActivity from the notification's intent must land on dua 12 and also end
		// the cycle, as the next two assertions check.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, opens[opens.length - 1]).setup().get();
		assertEquals(12, activity.pager.getCurrentItem());
		assertNull(shadowOf(notifications).getNotification(1));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void bootReArmsEveryStoredReminderWithItsOwnDua() {
		Locale.setDefault(Locale.CHINA); // the stored English times read in another language
		ReminderDatabase database = new ReminderDatabase(context).open();
		Calendar ahead = Calendar.getInstance();
		ahead.add(Calendar.DATE, 3);
		Calendar past = Calendar.getInstance();
		past.add(Calendar.DATE, -3);
		// Gives the date and time text that follows the "Once  | " prefix in the stored schedule.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
		// The row id becomes the alarm's request code, and the last argument is the dua index
		// carried in the alarm's bundle.
		database.insertRecord(0, "09:00 AM To 09:30 AM", "a", "Daily", 7);
		database.insertRecord(1, "10:00 AM To 10:15 AM", "b", "Monday", 2);
		database.insertRecord(2, "11:00 AM To 11:15 AM", "c", "Once  | " + df.format(ahead.getTime()), 9);
		// Row 3 is a one-off three days in the past, so boot must not re-arm it.
		database.insertRecord(3, "12:00 PM To 12:15 PM", "d", "Once  | " + df.format(past.getTime()), 11);

		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling lets the boot broadcast reach its receiver before the alarms are read.
		idle();

		Map<Integer, ScheduledAlarm> byCode = alarmsByRequestCode();
		// Three alarms for four rows: the past one-off is dropped.
		assertEquals(3, byCode.size());
		assertEquals(AlarmManager.INTERVAL_DAY, byCode.get(0).getIntervalMs());
		// 604800000 ms is seven days, the weekly interval.
		assertEquals(604800000L, byCode.get(1).getIntervalMs());
		Calendar weekly = Calendar.getInstance();
		weekly.setTimeInMillis(byCode.get(1).getTriggerAtMs());
		assertEquals(Calendar.MONDAY, weekly.get(Calendar.DAY_OF_WEEK));
		// The weekly trigger is the next Monday still ahead, never one already past.
		assertTrue(weekly.after(Calendar.getInstance()));
		// An interval of 0 means the one-off alarm does not repeat.
		assertEquals(0, byCode.get(2).getIntervalMs());
		// Each alarm carries its row's own dua index rather than its row id: rows 0, 1 and 2 hold
		// duas 7, 2 and 9.
		int[] duas = { 7, 2, 9 };
		for (int id = 0; id < 3; id++) {
			PendingIntent operation = byCode.get(id).operation;
			Bundle bundle = shadowOf(operation).getSavedIntent().getBundleExtra("AlarmBundle");
			assertEquals(duas[id], bundle.getInt("DuaIndex"));
		}
	}
}
