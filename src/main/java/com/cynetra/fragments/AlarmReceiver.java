/*
 * Shows the reminder notification for a dua and ends the reminder cycle again.
 * NotificationReceiver sets two alarms aimed here: request code 5540 with NotificationSignal 0 and
 * request code 5541 with NotificationSignal 1. A signal of 0, or no signal, posts the notification
 * for DuaIndex. Any other value cancels notification 1 and both alarms. The notification's Suspend
 * Schedule action sends NotificationSignal 1 back to this receiver, so it ends the cycle the same
 * way.
 */
package com.cynetra.fragments;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class AlarmReceiver extends BroadcastReceiver
{

	private void cancelAlarms(Context context)
	{
		// PendingIntent matching ignores extras, so these extra-less intents match the alarms
		// NotificationReceiver set, because they share the AlarmReceiver component and request
		// codes 5540 and 5541. Cancelling them stops both the repeating start alarm and the
		// pending stop alarm.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent1 = new Intent(context, AlarmReceiver.class);
		PendingIntent startServiceIntent = PendingIntent.getBroadcast(context, 5540, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent stopServiceIntent = PendingIntent.getBroadcast(context, 5541, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(startServiceIntent);
		alarmManager.cancel(stopServiceIntent);
	}

	private void showCourseNotification(Context context,final int courseIndex)
	{
		// The millisecond clock cast to int changes every millisecond, so each notification gets
		// its own content and action PendingIntents. The notification itself always uses id 1, so
		// a new one replaces the one before it.
		int notificationID=(int)System.currentTimeMillis();
		Intent intent = new Intent("com.cynetra.DISPALY_COURSE_FROM_NOTIFICATION");
		intent.putExtra("courseIndex", courseIndex);
		intent.putExtra("SuspendSchedule", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		TaskStackBuilder builder=TaskStackBuilder.create(context);
		builder.addNextIntentWithParentStack(intent);
		PendingIntent courseIntent=builder.getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent suspendIntent = new Intent(context, AlarmReceiver.class);
		suspendIntent.putExtra("NotificationSignal", 1);
		PendingIntent suspendPendingIntent = PendingIntent.getBroadcast(context, notificationID, suspendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// courseIndex must be a valid position in Dua_Titles, or the title lookup below throws.
		String[] titles = context.getResources().getStringArray(R.array.Dua_Titles);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
				.setAutoCancel(true)
				.setContentTitle(titles[courseIndex])
				.setContentText("Tap To Open Dua And Suspend Schedule")
				.setContentIntent(courseIntent)
				.addAction(R.drawable.ic_action_cancel, "Suspend Schedule", suspendPendingIntent)
				.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.reminder_tone))
				.setWhen(System.currentTimeMillis())
				.setPriority(NotificationCompat.PRIORITY_MAX);
		Notification courseReminderNotification = notificationBuilder.build();
				
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1, courseReminderNotification);

	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		int notificationSignal=intent.getIntExtra("NotificationSignal", 0);
		int duaIndex=intent.getIntExtra("DuaIndex", 0);
		if(notificationSignal==0)
		showCourseNotification(context,duaIndex);
		else
		cancelAlarms(context);
	}
}
