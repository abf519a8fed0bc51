/*
 * When run, opens DynamicActivity from the Splash screen and finishes Splash, so back navigation
 * does not return to it.
 */
package com.cynetra.fragments;

import android.content.Intent;

class SplashRunnable implements Runnable {
	
	final Splash splash;
	SplashRunnable(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		Intent intent = new Intent(splash, DynamicActivity.class);
		splash.startActivity(intent);
		splash.finish();
	}

}
