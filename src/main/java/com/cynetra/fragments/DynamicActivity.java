/*
 * The home screen inflates its layout and hooks the reminders button. As the IndexCallback, it
 * gets the chosen list position and starts MainActivity with it under the courseIndex extra.
 */
package com.cynetra.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The home screen: the list of dua titles and a button that opens the reminders. A tapped title
 * opens MainActivity on that dua's page.
 */
public class DynamicActivity extends Activity implements IndexCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		findViewById(R.id.buttonReminders).setOnClickListener(new OpenRemindersClickListener(this));
	}

	@Override
	public void onIndexSelected(int index) {
		Intent intent = new Intent(this, MainActivity.class);
		// MainActivity turns to the page at this key, as ReadingDuasTest shows: position 12
		// arrives as courseIndex 12.
		intent.putExtra("courseIndex", index);
		startActivity(intent);
	}

}
