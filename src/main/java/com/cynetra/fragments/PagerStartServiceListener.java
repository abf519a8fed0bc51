/*
 * Reacts only to page selection in a ViewPager: each newly selected page starts
 * NotificationService. A fresh intent is built every time and carries no Audio_Id extra, unlike
 * the long-press path, which sends audiostate 0 with an id.
 */
package com.cynetra.fragments;

import android.content.Intent;
import android.support.v4.view.ViewPager;

/**
 * On onPageSelected(int) it tells the notification service to switch to audiostate 1.
 */
class PagerStartServiceListener implements ViewPager.OnPageChangeListener {

	final MainActivity activity;
	final Intent intent;

	PagerStartServiceListener(MainActivity mainActivity, Intent activityIntent) {
		activity = mainActivity;
		intent = activityIntent;
	}

	@Override
	public void onPageSelected(int position) {

		// Built with the application context; the activity is used only to call startService.
		Intent intentForServiceDua = new Intent(activity.getApplicationContext(),
				NotificationService.class);
		
		intentForServiceDua.putExtra("audiostate", 1);	
		activity.startService(intentForServiceDua);		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// ignore

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// ignore
	}

}
