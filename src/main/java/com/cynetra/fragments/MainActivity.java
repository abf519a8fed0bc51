/*
 * Shows the duas in a ViewPager opened at the intent's courseIndex, which defaults to the first
 * page. When the intent carries SuspendSchedule 1, as the one built for AlarmReceiver's
 * notification does, it first stops the current reminder cycle.
 */
package com.cynetra.fragments;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.Toast;

public class MainActivity extends android.support.v4.app.FragmentActivity
{

	DuaPagerAdapter pagerAdapter;
	ViewPager pager;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Intent i=getIntent();
		int duaIndex=i.getIntExtra("courseIndex", 0);
		int suspendSchedule=i.getIntExtra("SuspendSchedule", 0);
		if(suspendSchedule == 1){
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// PendingIntent matching ignores extras, so these intents match the start and stop
			// alarms NotificationReceiver set, because they share the AlarmReceiver component and
			// request codes 5540 and 5541. Cancelling them and notification 1 ends the current
			// cycle. The per-row NotificationReceiver alarms stay set, so the next scheduled range
			// starts a new cycle.
			Intent intent1 = new Intent(this, AlarmReceiver.class);
			PendingIntent startServiceIntent = PendingIntent.getBroadcast(this, 5540, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent stopServiceIntent = PendingIntent.getBroadcast(this, 5541, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent pendingIntent = PendingIntent.getService(this, 5542, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(startServiceIntent);
			alarmManager.cancel(stopServiceIntent);
			alarmManager.cancel(pendingIntent);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(1);
		}
		Toast.makeText(this, "Tap And Hold To Listen Supplication", Toast.LENGTH_SHORT).show();
		pagerAdapter= new DuaPagerAdapter(getSupportFragmentManager(),this);
		pager=(ViewPager)findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(duaIndex);
		pager.setOnPageChangeListener(new PagerStartServiceListener(this, i));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
}
