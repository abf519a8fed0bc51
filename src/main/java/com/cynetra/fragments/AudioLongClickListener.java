/*
 * Handles a long press on the card image by starting NotificationService with the fragment's
 * audioId and audiostate 0. Returning false leaves the press unconsumed.
 */
package com.cynetra.fragments;

import android.content.Intent;
import android.view.View;

class AudioLongClickListener implements View.OnLongClickListener {
	final CourseInfoFragment fragment;
	
	AudioLongClickListener(CourseInfoFragment courseInfoFragment) {
		fragment = courseInfoFragment;
	}

	@Override
	public boolean onLongClick(View v) {

		Intent intent = new Intent(fragment.getActivity(),
				NotificationService.class);
		intent.putExtra("Audio_Id", fragment.audioId);
		intent.putExtra("audiostate", 0);

		fragment.getActivity().startService(intent);

		return false;
	}

}
