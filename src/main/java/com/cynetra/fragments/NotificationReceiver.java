/*
 * Starts the repeating reminder for one time range when a reminder alarm set by CourseNotification
 * or OnBootReceiver fires. It reads DuaIndex and the hh:mm a strings timeFrom and timeTo from the
 * AlarmBundle extra, and places both times on today's date. It then sets an AlarmReceiver alarm
 * every fifteen minutes from the start, plus one stop alarm two minutes after the end.
 */
package com.cynetra.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificationReceiver extends BroadcastReceiver
{

	private void scheduleFromBundle(Bundle data, Context context)
	{
		Calendar mcurrentTime = Calendar.getInstance();
		Calendar fcal = Calendar.getInstance();
		Calendar tcal = Calendar.getInstance();
		Date fdate = new Date(System.currentTimeMillis());
		Date tdate = new Date(System.currentTimeMillis());

		try
		{
			// If a parse fails, the toast shows the error, and the failing time and any time after
			// it keep the current time of day.
			fdate = new SimpleDateFormat("hh:mm a", Locale.US).parse(data.getString("timeFrom"));
			tdate = new SimpleDateFormat("hh:mm a", Locale.US).parse(data.getString("timeTo"));
		}
		catch (Exception e)
		{
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		fcal.setTime(fdate);
		tcal.setTime(tdate);
		fcal.set(mcurrentTime.get(Calendar.YEAR), mcurrentTime.get(Calendar.MONTH), mcurrentTime.get(Calendar.DAY_OF_MONTH));
		tcal.set(mcurrentTime.get(Calendar.YEAR), mcurrentTime.get(Calendar.MONTH), mcurrentTime.get(Calendar.DAY_OF_MONTH));
		fcal.set(Calendar.MILLISECOND, 0);
		tcal.set(Calendar.MILLISECOND, 0);
		// Example for 09:00 AM To 09:30 AM: notifications come at 09:00, 09:15 and 09:30, then the
		// stop at 09:32 cancels them. The two minutes put the stop after a start that is due
		// exactly at the end time.
		tcal.add(Calendar.MINUTE, 2);
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent startServiceIntent = new Intent(context, AlarmReceiver.class);
		startServiceIntent.putExtra("DuaIndex", data.getInt("DuaIndex"));
		startServiceIntent.putExtra("NotificationSignal", 0);
		// Because request codes 5540 and 5541 are fixed, only one start and stop pair exists at a
		// time. A later range replaces the alarms of an earlier one that is still running.
		PendingIntent startServicePendingIntent = PendingIntent.getBroadcast(context, 5540, startServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);	
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, fcal.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, startServicePendingIntent);
		
		Intent stopServiceIntent = new Intent(context, AlarmReceiver.class);
		stopServiceIntent.putExtra("NotificationSignal", 1);
		PendingIntent stopServicePendingIntent = PendingIntent.getBroadcast(context, 5541, stopServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, tcal.getTimeInMillis(), stopServicePendingIntent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getBundleExtra("AlarmBundle");
		scheduleFromBundle(bundle, context);
	}
}
