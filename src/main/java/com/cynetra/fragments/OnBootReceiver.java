/*
 * Rebuilds the NotificationReceiver alarm for every row in ReminderDatabase from its stored time
 * range, dua index and schedule label, matching the alarms CourseNotification sets. Each label is
 * compared with ScheduleArray, which onReceive loads before the loop. Item 0 means daily, a label
 * containing item 8 means once at the date after '|', and any other label is treated as weekly on
 * the day named by items 1 to 7.
 */
package com.cynetra.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class OnBootReceiver extends BroadcastReceiver
{

	ReminderDatabase dbHelper;
	String[] scheduleNames = new String[0];

	/**
	 * Returns the label's position, 1 to 7, in ScheduleArray, the same value CourseNotification
	 * uses as Calendar.DAY_OF_WEEK. Returns 0 when no label matches.
	 */
	private int getDayIndex(String dayName) {
		for(int i=1; i<=7; i++) {
			if(dayName.equals(scheduleNames[i]))
				return i;
		}
		return 0;
	}

	private void rescheduleAllAlarms(Context context) {
		Calendar nowCal = Calendar.getInstance();
		Calendar newCal = Calendar.getInstance();
		Bundle alarmBundle = new Bundle();
		Intent alarmReceiverIntent;
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Cursor cursor = dbHelper.fetchAll();
		Date fdate = null;
		PendingIntent alarmReceiverPendingIntent;
		if(!cursor.isAfterLast()) {
			do {
				String schedule = cursor.getString(cursor.getColumnIndex("favcolour"));
				// Split at each 'T' or 'o' character, as in CourseNotification. Only the start
				// time decides when the alarm fires, and both times are passed on to
				// NotificationReceiver.
				StringTokenizer timeTokenizer = new StringTokenizer(cursor.getString(cursor.getColumnIndex("name")), "To");
				String timeFrom = timeTokenizer.nextToken();
				String timeTo = timeTokenizer.nextToken();
				try
				{
					fdate = new SimpleDateFormat("hh:mm a", Locale.US).parse(timeFrom);
				}
				catch (Exception e)
				{
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
				newCal.setTime(fdate);
				// Moves the parsed start time onto today's date, and the branches below shift it
				// from there.
				newCal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));
				// A bundle of its own for each reminder: the intent holds the bundle itself, not a copy.
				alarmBundle = new Bundle();
				alarmBundle.putInt("DuaIndex", cursor.getInt(cursor.getColumnIndex("duatitleindex")));
				alarmBundle.putString("timeFrom", timeFrom);
				alarmBundle.putString("timeTo", timeTo);
				
				alarmReceiverIntent = new Intent(context, NotificationReceiver.class);
				alarmReceiverIntent.putExtra("AlarmBundle", alarmBundle);
				
				alarmReceiverPendingIntent = PendingIntent.getBroadcast(context, cursor.getInt(cursor.getColumnIndex("_id")), alarmReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				if(schedule.equals(scheduleNames[0])) {
					// A time already past today starts tomorrow, as in CourseNotification.
					if(newCal.before(nowCal))
						newCal.add(Calendar.DAY_OF_MONTH, 1);
					am.setRepeating(AlarmManager.RTC_WAKEUP, newCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmReceiverPendingIntent);
				}
				if(schedule.contains(scheduleNames[8])) {
					StringTokenizer scheduleTokenizer = new StringTokenizer(schedule, "|");
					scheduleTokenizer.nextToken();
					String dateString = scheduleTokenizer.nextToken();
					try
					{
						// The date and time after '|' replace the time from the range, and a
						// one-off alarm whose time has already passed is not set again.
						fdate = new SimpleDateFormat("dd/MM/yyyy hh:mm a").parse(dateString);
					}
					catch (Exception e)
					{
						Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
					newCal.setTime(fdate);
					if(newCal.after(nowCal))
						am.set(AlarmManager.RTC_WAKEUP, newCal.getTimeInMillis(), alarmReceiverPendingIntent);
				}
				if(!schedule.equals(scheduleNames[0]) && !schedule.contains(scheduleNames[8]))
				{
					
					// Moves to the stored weekday in the current week. If that time is already past,
					// the alarm moves a week ahead and then repeats every 604800000 ms.
					newCal.add(Calendar.DAY_OF_WEEK, getDayIndex(schedule) - newCal.get(Calendar.DAY_OF_WEEK));
					if(newCal.before(nowCal)){ //if it is already past get next week value
						newCal.add(Calendar.DAY_OF_MONTH,7);
						Toast.makeText(context,"in every" , Toast.LENGTH_LONG).show();
					}
					am.setRepeating(AlarmManager.RTC_WAKEUP, newCal.getTimeInMillis(),  604800000, alarmReceiverPendingIntent);
					Toast.makeText(context,"in every" , Toast.LENGTH_LONG).show();
					
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		scheduleNames = context.getResources().getStringArray(R.array.ScheduleArray);
		dbHelper = new ReminderDatabase(context);
		dbHelper.open();
		rescheduleAllAlarms(context);

	}
}
