/*
 * Shows the splash layout, then posts a SplashRunnable to run two seconds later on this thread's
 * handler.
 */
package com.cynetra.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher screen. After a short delay SplashRunnable opens the home screen.
 */
public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The delay is in milliseconds, and LaunchTest idles the looper for exactly this long.
		new Handler().postDelayed(new SplashRunnable(this), 2000);
	}

}
