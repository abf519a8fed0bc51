/*
 * Forwards a click to CourseNotification.saveReminder, casting the clicked view to Button, so it
 * must only be attached to Buttons.
 */
package com.cynetra.fragments;

import android.view.View;
import android.widget.Button;

class CourseButtonClickListener implements View.OnClickListener {
	final CourseNotification activity;

	CourseButtonClickListener(CourseNotification courseNotification) {
		activity = courseNotification;
	}

	@Override
	public void onClick(View v) {
		
		activity.saveReminder((Button)v);

	}

}
