package com.cynetra.fragments;

import android.content.Intent;
import android.support.v4.view.ViewPager;

/**
 * On onPageSelected(int) it tells the notification service to switch to audiostate 1.
 */
class PagerStartServiceListener implements ViewPager.OnPageChangeListener {

	final MainActivity activity;
	final Intent intent;

	PagerStartServiceListener(MainActivity mainActivity, Intent intent2) {
		activity = mainActivity;
		intent = intent2;
	}

	@Override
	public void onPageSelected(int arg0) {

		Intent intentForServiceDua = new Intent(activity.getApplicationContext(),
				NotificationService.class);
		
		// Only audiostate is sent here, with no Audio_Id. The card long press sends 0 together
		// with an id.
		intentForServiceDua.putExtra("audiostate", 1);	
		activity.startService(intentForServiceDua);		
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		// ignore

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// ignore
	}

}
