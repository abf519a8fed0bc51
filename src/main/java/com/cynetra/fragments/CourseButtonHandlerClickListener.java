/*
 * Forwards a click to the static CourseNotification.openCourseDialog with the owning activity and
 * the clicked view cast to Button.
 */
package com.cynetra.fragments;

import android.view.View;
import android.widget.Button;

class CourseButtonHandlerClickListener implements View.OnClickListener {
	final CourseNotification activity;

	CourseButtonHandlerClickListener(CourseNotification courseNotification) {
		activity = courseNotification;
	}

	@Override
	public void onClick(View v) {
				
		CourseNotification.openCourseDialog(activity, (Button)v);

	}

}
