/*
 * On click, opens the ScheduleReminders screen. The intent is built with the application context
 * but started from the DynamicActivity itself.
 */
package com.cynetra.fragments;

import android.content.Intent;
import android.view.View;

class OpenRemindersClickListener implements View.OnClickListener {

	final DynamicActivity activity;

	OpenRemindersClickListener(DynamicActivity dynamicActivity) {
		activity = dynamicActivity;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(activity.getApplicationContext(),
				ScheduleReminders.class);
		activity.startActivity(intent);

	}

}
