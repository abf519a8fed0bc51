/*
 * A tap on a reminder row opens CourseNotification in update mode. updateornot is set to 1, and id
 * carries the row's _id as a long, which SimpleCursorAdapter supplies from its cursor.
 */
package com.cynetra.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ReminderItemClickListener implements AdapterView.OnItemClickListener {
	
	final ScheduleReminders reminders;

	ReminderItemClickListener(ScheduleReminders schedReminders) {
		reminders = schedReminders;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		Intent j = new Intent(reminders, CourseNotification.class);

		j.putExtra("updateornot", 1);
		j.putExtra("id", id);
		reminders.startActivity(j);

	}

}
