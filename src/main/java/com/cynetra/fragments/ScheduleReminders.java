/*
 * Lists the saved reminders from ReminderDatabase in a ListView. Tapping a row edits it, holding a
 * row deletes it, and the add button opens CourseNotification. The database opens in onCreate and
 * closes in onDestroy. Both onCreate and onResume load the list only when fetchAll returns a row,
 * because loadList reads the first row.
 */
package com.cynetra.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class ScheduleReminders extends Activity {

	Cursor cursor;
	ReminderDatabase database;

	private void openDatabase() {
		database = new ReminderDatabase(this);
		database.open();
	}

	private void closeDatabase() {
		database.close();
	}

	final void loadList() {

		cursor = database.fetchAll();
		// The activity takes over this cursor's lifecycle, so loadList never closes it.
		startManagingCursor(cursor);

		// Reads column 0 of the current row. On an empty cursor this throws, which is why every
		// caller checks for rows first.
		cursor.getString(0);

		String[] colsToDisplay = new String[] { ReminderDatabase.COLUMNS[1],
				ReminderDatabase.COLUMNS[2], ReminderDatabase.COLUMNS[3] };

		int[] idsToPutResultsIn = new int[] { R.id.item_name,
				R.id.item_studentnum, R.id.item_favcolour };

		SimpleCursorAdapter adapterItems = new SimpleCursorAdapter(
				this, R.layout.item_layout, cursor, colsToDisplay,
				idsToPutResultsIn);

		ListView MyListView = (ListView) findViewById(R.id.listViewFromDB);
		MyListView.setAdapter(adapterItems);

	}

	private void setListListeners() {

		ListView MyListView = (ListView) findViewById(R.id.listViewFromDB);
		MyListView.setOnItemClickListener(new ReminderItemClickListener(this)
				);

		MyListView.setOnItemLongClickListener(new ReminderItemLongClickListener(this
				));

	}

	public void onClick_AddRecord(View v) {

		Intent j = new Intent(ScheduleReminders.this, CourseNotification.class);
		startActivity(j);
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_reminders);
		Toast.makeText(this, "Tap And Hold to delete Reminder",Toast.LENGTH_SHORT).show();	
		
		openDatabase();
		Cursor rows = database.fetchAll();
		
		
		if (!rows.isAfterLast()){
			loadList();
			// Listeners are attached only when rows exist at creation. Later loads through
			// onResume replace the adapter without setting listeners.
			setListListeners();
		}
		rows.close();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeDatabase();
	}

	@Override
	protected void onResume() {
		Cursor rows = database.fetchAll();
		// Also runs right after onCreate, so a non-empty list is built twice on first start.
		if (!rows.isAfterLast())
		{
		loadList();
		}
		rows.close();
		super.onResume();
	}
	
	
}
