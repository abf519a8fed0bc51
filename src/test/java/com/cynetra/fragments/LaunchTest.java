/*
 * Creates Splash and advances the main looper by its two-second delay. Then it checks that Splash
 * started DynamicActivity and finished, builds the home screen from that intent, and checks and
 * prints its 37 titles.
 */
package com.cynetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the launcher opens the home screen after its delay. Also the start command: it prints what
 * the home screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensTheHomeScreenWithTheTitles() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// idleFor runs every task due within two seconds, which includes the delayed
		// SplashRunnable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DynamicActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		DynamicActivity home = Robolectric.buildActivity(DynamicActivity.class, next).setup().get();
		ListView list = (ListView) home.findViewById(android.R.id.list);
		// There are 37 titles; the last one, at index 36, is checked by its text below.
		assertEquals(37, list.getAdapter().getCount());
		System.out.println("Home screen lists:");
		// The printed numbers start at 1 for reading, while getItem is zero-based.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + (i + 1) + ". " + list.getAdapter().getItem(i));
		}
		assertEquals("Dua for Istikhara (Translation)", list.getAdapter().getItem(36));
	}
}
