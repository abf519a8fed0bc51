/*
 * Creates the reminder table in database MyDb on first use. When DATABASEVERSION is higher than
 * the stored version, it drops and rebuilds the table, which discards every row. The five columns
 * must stay in step with ReminderDatabase.COLUMNS.
 */
package com.cynetra.fragments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class ReminderDbHelper extends SQLiteOpenHelper {

	public static final String TABLE = "mainTable";
	public static final int DATABASEVERSION = 3;
	public static final String DATABASENAME = "MyDb";

	ReminderDbHelper(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is an integer primary key, so inserting a duplicate id fails.
		db.execSQL("create table "
				+ TABLE
				+ " (_id integer primary key , name text not null, studentnum string not null,"
				+ " favcolour string not null,"
				+ "duatitleindex integer not null );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("DBAdapter", "Upgrading application's database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data!");

		db.execSQL("DROP TABLE IF EXISTS mainTable");
		onCreate(db);
	}
}
