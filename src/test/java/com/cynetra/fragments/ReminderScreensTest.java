/*
 * Robolectric tests for the reminder screens. ScheduleReminders lists rows from ReminderDatabase,
 * and CourseNotification is the add and edit form; saving stores a row, arms an alarm aimed at
 * NotificationReceiver and returns to the list. The save helper drives the form: it picks a dua
 * through CourseSelectDialog, sets the start time and both spinners, then taps save. The tests
 * check the stored row, the alarm's interval, trigger and bundle, and that a range crossing a
 * stored one is refused.
 */
package com.cynetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 6 to 9: the reminder list, adding, editing and deleting a reminder, and the overlap rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderScreensTest {

	/**
	 * Schedule spinner positions: 0 is Daily, 1 is Sunday, 8 is Once, and positions 2 to 7 lie
	 * between Sunday and Once.
	 */
	private static final int DAILY = 0, SUNDAY = 1, ONCE = 8;
	private Context context;
	private ReminderDatabase database;
	private String[] titles;

	@Before
	public void openDatabase() {
		context = RuntimeEnvironment.getApplication();
		// Every test inserts from id 0 upward, so each one relies on starting with an empty
		// database.
		database = new ReminderDatabase(context).open();
		titles = context.getResources().getStringArray(R.array.Dua_Titles);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * An empty intent opens the form for a new reminder; updateornot 1 with an id opens that
	 * stored row for editing.
	 */
	private static CourseNotification openForm(Intent intent) {
		return Robolectric.buildActivity(CourseNotification.class, intent).setup().get();
	}

	/** Fills the form as a user would (dua -1 leaves the dua as it is) and taps save. */
	private static void save(CourseNotification form, int dua, int hour, int minute, int duration, int schedule) {
		if (dua >= 0) {
			// The button opens CourseSelectDialog under tag 434, and idling commits the fragment
			// before it is looked up.
			form.findViewById(R.id.buttonNotification).performClick();
			idle();
			CourseSelectDialog dialog = (CourseSelectDialog) form.getFragmentManager().findFragmentByTag("434");
			// Picking a row sets the form's dua; the idle that follows lets the dialog's work
			// finish.
			dialog.listView.performItemClick(null, dua, dua);
			idle();
		}
		// Duration position 0 gives a 15-minute range and position 1 a 30-minute one, as the
		// stored ranges in these tests show.
		TimePicker picker = (TimePicker) form.findViewById(R.id.timePickerFrom);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		((Spinner) form.findViewById(R.id.spinner)).setSelection(duration);
		((Spinner) form.findViewById(R.id.spinner2)).setSelection(schedule);
		// Save either stores the reminder and finishes, or refuses it with a toast and keeps the
		// form open, so the same form can be saved again.
		form.findViewById(R.id.btnCourseNotification).performClick();
	}

	private ScheduleReminders openList() {
		return Robolectric.buildActivity(ScheduleReminders.class).setup().get();
	}

	private Bundle alarmBundle(ShadowAlarmManager.ScheduledAlarm alarm) {
		// Every reminder alarm targets NotificationReceiver and carries its details in the
		// AlarmBundle extra.
		Intent sent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NotificationReceiver.class.getName(), sent.getComponent().getClassName());
		return sent.getBundleExtra("AlarmBundle");
	}

	@Test
	public void listShowsStoredRemindersAndNoListWhenEmpty() {
		// With no rows, the list gets no adapter at all rather than an empty one.
		ListView empty = (ListView) openList().findViewById(R.id.listViewFromDB);
		assertNull(empty.getAdapter());

		database.insertRecord(0, "09:00 AM To 09:30 AM", titles[3], "Daily", 3);
		ListView list = (ListView) openList().findViewById(R.id.listViewFromDB);
		assertEquals(1, list.getAdapter().getCount());
		// populateItems lays out the rows so that getChildAt returns a view.
		shadowOf(list).populateItems();
		// item_name shows the range, item_studentnum the dua title and item_favcolour the
		// schedule.
		assertEquals("09:00 AM To 09:30 AM", ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText());
		assertEquals(titles[3], ((TextView) list.getChildAt(0).findViewById(R.id.item_studentnum)).getText());
		assertEquals("Daily", ((TextView) list.getChildAt(0).findViewById(R.id.item_favcolour)).getText());
	}

	@Test
	public void addStoresTheReminderArmsItsAlarmAndReturnsToTheList() {
		ScheduleReminders list = openList();
		// Adding opens the form and finishes the list, so the form opens the list again when it
		// returns.
		list.findViewById(R.id.buttonAddReminder).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertTrue(list.isFinishing());

		CourseNotification form = openForm(add);
		// Dua 7 at 09:00 with duration position 1 gives 09:00 AM To 09:30 AM.
		save(form, 7, 9, 0, 1, DAILY);

		// The first saved reminder gets id 0; cursor columns 1 to 4 hold the range, the title, the
		// schedule and the dua index.
		Cursor row = database.fetchRecord(0);
		assertEquals("09:00 AM To 09:30 AM", row.getString(1));
		assertEquals(titles[7], row.getString(2));
		assertEquals("Daily", row.getString(3));
		assertEquals(7, row.getInt(4));
		// getNextScheduledAlarm also takes the alarm it returns off the shadow's list.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(7, alarmBundle(alarm).getInt("DuaIndex"));
		assertEquals("09:00 AM", alarmBundle(alarm).getString("timeFrom"));
		assertEquals(ScheduleReminders.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
	}

	@Test
	public void weeklyAndOnceSchedulesArmTheirAlarms() {
		// Sunday at 10:00 with the 15-minute duration.
		save(openForm(new Intent()), 2, 10, 0, 0, SUNDAY);
		ShadowAlarmManager.ScheduledAlarm sunday = alarms().getNextScheduledAlarm();
		assertEquals(604800000L, sunday.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(sunday.getTriggerAtMs());
		assertEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK));
		assertEquals(10, at.get(Calendar.HOUR_OF_DAY));

		// Takes the next queued alarm off the list, so the read after the one-off save returns
		// that save's alarm.
		alarms().getNextScheduledAlarm();
		save(openForm(new Intent()), 3, 12, 0, 0, ONCE);
		ShadowAlarmManager.ScheduledAlarm once = alarms().getNextScheduledAlarm();
		assertEquals(0, once.getIntervalMs());
		// The one-off row's schedule is stored as Once, two spaces and a bar, then its date.
		assertTrue(database.fetchRecord(1).getString(3).startsWith("Once  | "));
		// Row 1 is the one-off; opening it for editing must restore spinner position 8.
		Intent edit = new Intent().putExtra("updateornot", 1).putExtra("id", 1L);
		assertEquals(ONCE, ((Spinner) openForm(edit).findViewById(R.id.spinner2)).getSelectedItemPosition());
	}

	@Test
	public void overlapRefusesAnyStoredRangeItCrosses() {
		// The stored ranges are 09:00 to 09:30 and 13:00 to 13:30.
		database.insertRecord(0, "09:00 AM To 09:30 AM", titles[0], "Daily", 0);
		database.insertRecord(1, "01:00 PM To 01:30 PM", titles[1], "Daily", 1);

		CourseNotification form = openForm(new Intent());
		// 09:15 to 09:30 starts inside 09:00 to 09:30.
		save(form, 2, 9, 15, 0, DAILY); // across the first row, before the second
		assertEquals(2, database.fetchAll().getCount());
		assertFalse(form.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("A Reminder has Already Been Schedule"));
		// 13:20 to 13:35 starts inside 13:00 to 13:30.
		save(form, 2, 13, 20, 0, DAILY); // across the last row
		assertEquals(2, database.fetchAll().getCount());

		// 08:00 to 08:15 ends before 09:00, and this same form still saves after two refusals.
		save(form, 2, 8, 0, 0, DAILY); // before both, after refused tries
		assertEquals("08:00 AM To 08:15 AM", database.fetchRecord(2).getString(1));
		save(openForm(new Intent()), 2, 10, 0, 0, DAILY); // after the first, before the second
		save(openForm(new Intent()), 2, 14, 0, 0, DAILY); // after both
		assertEquals(5, database.fetchAll().getCount());

		// The stored English times still read on a device in another language. The hour lies far
		// from now, so a range read as the current time would not refuse it.
		int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
		// hour is twelve hours from now, modulo 24: at 15:00 it is 3, so the stored range becomes
		// 03:00 to 03:30, written with US AM and PM markers.
		Calendar stored = Calendar.getInstance();
		stored.set(Calendar.HOUR_OF_DAY, hour);
		stored.set(Calendar.MINUTE, 0);
		SimpleDateFormat english = new SimpleDateFormat("hh:mm a", Locale.US);
		// 1800000 ms is 30 minutes, so row 0 is rewritten to a half-hour range.
		database.updateRecord(0, english.format(stored.getTime()) + " To " + english.format(new Date(stored.getTimeInMillis() + 1800000)), titles[0], "Daily", 0);
		Locale.setDefault(Locale.CHINA);
		// With the Chinese locale, a form at hour:15 crosses the rewritten row, so it must stay
		// open and store nothing.
		form = openForm(new Intent());
		save(form, 2, hour, 15, 0, DAILY);
		assertFalse(form.isFinishing());
		assertEquals(5, database.fetchAll().getCount());
	}

	@Test
	public void editShowsTheStoredReminderAndUpdatesItKeepingItsDua() {
		// Dua 5 at 09:00, weekly on the day two positions past Sunday.
		save(openForm(new Intent()), 5, 9, 0, 0, SUNDAY + 2);
		ScheduleReminders list = openList();
		ListView rows = (ListView) list.findViewById(R.id.listViewFromDB);
		// Clicking with the row's own id opens the form for that row.
		rows.performItemClick(null, 0, rows.getAdapter().getItemId(0));
		Intent edit = shadowOf(list).getNextStartedActivity();

		CourseNotification form = openForm(edit);
		TimePicker picker = (TimePicker) form.findViewById(R.id.timePickerFrom);
		assertEquals(9, (int) picker.getCurrentHour());
		assertEquals(0, (int) picker.getCurrentMinute());
		assertEquals(SUNDAY + 2, ((Spinner) form.findViewById(R.id.spinner2)).getSelectedItemPosition());

		// -1 keeps dua 5; 14:30 with duration position 0 becomes 02:30 PM To 02:45 PM.
		save(form, -1, 14, 30, 0, SUNDAY + 2);
		Cursor row = database.fetchRecord(0);
		// The count stays at 1, so the edit updated the row rather than adding one.
		assertEquals(1, database.fetchAll().getCount());
		assertEquals("02:30 PM To 02:45 PM", row.getString(1));
		assertEquals(titles[5], row.getString(2));
		assertEquals(5, row.getInt(4));
		List<ShadowAlarmManager.ScheduledAlarm> armed = alarms().getScheduledAlarms();
		assertEquals(1, armed.size()); // the edited alarm replaces the old one
		assertEquals(5, alarmBundle(armed.get(0)).getInt("DuaIndex"));
		assertEquals("02:30 PM", alarmBundle(armed.get(0)).getString("timeFrom"));
	}

	@Test
	public void longPressCancelsTheAlarmsAndDeletesTheRow() {
		save(openForm(new Intent()), 1, 9, 0, 0, DAILY);
		save(openForm(new Intent()), 2, 11, 0, 0, DAILY);
		assertEquals(2, alarms().getScheduledAlarms().size());
		// visible() attaches the window, so the list lays out its rows and they receive touch
		// events.
		ScheduleReminders list = Robolectric.buildActivity(ScheduleReminders.class).setup().visible().get();
		ListView rows = (ListView) list.findViewById(R.id.listViewFromDB);
		shadowOf(list).clearNextStartedActivities(); // the forms' returns to the list

		// A finger held on the first row, then lifted: the long press takes the touch, so no edit
		// screen opens for the deleted reminder.
		float x = rows.getWidth() / 2f, y = rows.getChildAt(0).getHeight() / 2f;
		// The finger goes down at the centre of the first row; the two-second idle runs past the
		// long-press timeout, so the long press fires before the finger lifts.
		rows.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		rows.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(1, database.fetchAll().getCount());
		// The adapter drops to one row, so the list reloads after the delete.
		assertEquals(1, rows.getAdapter().getCount());
		List<ShadowAlarmManager.ScheduledAlarm> left = alarms().getScheduledAlarms();
		assertEquals(1, left.size());
		// The 11:00 reminder remains, so the deleted row was the 09:00 one at position 0.
		assertEquals("11:00 AM", alarmBundle(left.get(0)).getString("timeFrom"));

		// Calling the listener directly deletes the last row; isAfterLast on the empty result
		// shows that no rows remain.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, rows.getAdapter().getItemId(0));
		assertTrue(database.fetchAll().isAfterLast());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}
}
