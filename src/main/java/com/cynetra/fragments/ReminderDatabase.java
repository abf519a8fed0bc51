/*
 * Wraps the reminder table. Construct it, call open() to get a writable database, then insert,
 * update, delete or fetch rows by _id, and call close() when done. Every data method uses db,
 * which stays null until open() runs. The column names differ from what they store: name holds the
 * time range, studentnum the dua title and favcolour the schedule label.
 */
package com.cynetra.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ReminderDatabase {

	public static final String[] COLUMNS = { "_id", "name", "studentnum",
			"favcolour","duatitleindex" };

	private SQLiteDatabase db;

	private ReminderDbHelper helper;
	private final Context context;

	public ReminderDatabase(Context context) {
		this.context = context;
		helper = new ReminderDbHelper(this.context);
	}

	/**
	 * The caller supplies _id. insert returns the new row id, or -1 on failure, for example a
	 * duplicate _id.
	 */
	public long insertRecord(int id, String timeRange, String duaTitle, String scheduleLabel, int duaTitleIndex) {

		ContentValues values = new ContentValues();

		values.put(COLUMNS[0], id);
		values.put(COLUMNS[1], timeRange);
		values.put(COLUMNS[2], duaTitle);
		values.put(COLUMNS[3], scheduleLabel);
		values.put(COLUMNS[4], duaTitleIndex);

		return db.insert(ReminderDbHelper.TABLE, null, values);
	}

	public ReminderDatabase open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public boolean deleteRecord(long id) {
		String where = COLUMNS[0] + "=" + id;
		return db.delete(ReminderDbHelper.TABLE, where, null) != 0;
	}

	public boolean updateRecord(long id, String timeRange, String duaTitle,
			String scheduleLabel, int duaTitleIndex) {
		String where = COLUMNS[0] + "=" + id;

		ContentValues values = new ContentValues();
		values.put(COLUMNS[1], timeRange);
		values.put(COLUMNS[2], duaTitle);
		values.put(COLUMNS[3], scheduleLabel);
		values.put(COLUMNS[4], duaTitleIndex);

		return db.update(ReminderDbHelper.TABLE, values, where, null) != 0;
	}

	/**
	 * The returned cursor is already on the first row, or past the end if no row matches. The
	 * caller must close it.
	 */
	public Cursor fetchRecord(long id) {

		String where = COLUMNS[0] + "=" + id;
		Cursor c = db.query(true, ReminderDbHelper.TABLE, COLUMNS, where, null,
				null, null, null, null);

		if (c != null) {
			c.moveToFirst();
		}

		return c;
	}

	/**
	 * Closes the helper's database; open() must run again before any further use.
	 */
	public void close() {
		helper.close();
	}

	/**
	 * An empty table leaves the cursor after the last row. ScheduleReminders tests this to detect
	 * that there are no reminders.
	 */
	public Cursor fetchAll() {

		Cursor c = db.query(true, ReminderDbHelper.TABLE, COLUMNS, null, null,
				null, null, null, null);

		if (c != null) {
			c.moveToFirst();
		}

		return c;
	}
}
