package com.cynetra.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Cancels a reminder's alarms first, then deletes its row and refreshes or rebuilds the list.
 */
class ReminderItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final ScheduleReminders reminders;

	ReminderItemLongClickListener(ScheduleReminders scheduleReminders) {
		reminders = scheduleReminders;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {

		// fetchRecord has already moved to the first row, so "_id" can be read at once.
		Cursor cursor = reminders.database.fetchRecord(id);
		int pendingIDFromdb = cursor.getInt(cursor
				.getColumnIndex(ReminderDatabase.COLUMNS[0]));
		cursor.close();

		AlarmManager alarmManager = (AlarmManager) reminders
				.getSystemService(Context.ALARM_SERVICE);
		Context thisContext = reminders.getApplicationContext();
		Intent intentForAlarmReceiver = new Intent(thisContext,
				AlarmReceiver.class);
		Intent intentForNotificationReceiver = new Intent(thisContext,
				NotificationReceiver.class);

		// AlarmManager.cancel matches on the intent's target and the request code. The codes 5540
		// and 5541 must equal the ones used when the alarms were set.
		PendingIntent startServicePendingIntent = PendingIntent.getBroadcast(
				thisContext, 5540, intentForAlarmReceiver,
				PendingIntent.FLAG_CANCEL_CURRENT);
		PendingIntent stopServicePendingIntent = PendingIntent.getBroadcast(
				thisContext, 5541, intentForAlarmReceiver,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// The dua alarm is CourseNotification's NotificationReceiver broadcast, whose request code
		// is the row id, so each reminder's alarm can be cancelled on its own.
		PendingIntent pendingIntentDua = PendingIntent.getBroadcast(thisContext,
				pendingIDFromdb, intentForNotificationReceiver,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// cancel the scheduled alarms before deleting the reminder
		alarmManager.cancel(stopServicePendingIntent);
		alarmManager.cancel(startServicePendingIntent);
		alarmManager.cancel(pendingIntentDua);
		// The row is deleted only after all three alarms have been cancelled.
		reminders.database.deleteRecord(id);

		cursor = reminders.database.fetchAll();
		// If rows remain, the list is rebound. If the table is now empty, recreate re-runs
		// onCreate, which skips building the list.
		if (!cursor.isAfterLast()) {
			reminders.loadList();
		} else {
			reminders.recreate();
		}
		cursor.close();

		// Consumed, so lifting the finger does not also run the item click, which would open the
		// deleted reminder for editing.
		return true;
	}

}
