/*
 * Builds, checks and stores a dua reminder, either a new one or, when the launching intent carries
 * updateornot 1, an existing row. saveReminder takes the start time from the time picker and gets
 * the end time from computeReminderTime, which adds the length chosen in the first spinner. It
 * then compares that range with each stored row through validateTimeRange, which clears the shared
 * canSchedule flag on an overlap. If the range passes, scheduleAlarms sets a NotificationReceiver
 * alarm keyed by the row id, following the second spinner. It then writes the row through
 * ReminderDatabase, opens ScheduleReminders and finishes.
 */
package com.cynetra.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class CourseNotification extends Activity implements DialogSelectionListener
{

	TimePicker timePicker;
	ReminderDatabase dbHelper;
	Cursor cursor;
	private String[] durationArray = new String[0];
	private String[] scheduleArray = new String[0];
	private String[] duaTitles = new String[0];
	long reminderId;
	/**
	 * 1 when editing an existing row. It makes scheduleAlarms use the edited row's id instead of
	 * nextReminderId, and getSelectedDuaIndex instead of duaIndex.
	 */
	int updateMode;
	int reminderRowId;
	/**
	 * After saveReminder's loop this holds the _id of the last row checked, and nextReminderId
	 * adds one to it.
	 */
	int lastReminderRowId;
	String selectedSchedule;
	/**
	 * Shared result of the overlap check: saveReminder sets it to true, and validateTimeRange may
	 * clear it.
	 */
	boolean canSchedule = true;

	/**
	 * ArrayAdapter returns the position as item id, so the ids tested here are spinner positions.
	 * For the once item the label is the item text, then "  | ", then the date in dd/MM/yyyy hh:mm
	 * a. onCreate and OnBootReceiver split the label at '|' to get both parts back.
	 */
	private String getScheduleLabel(Calendar cal) {
		String scheduleLabel;
		Spinner schedule = (Spinner) findViewById(R.id.spinner2);
		if(schedule.getSelectedItemId() == 8) {
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
			scheduleLabel = scheduleArray[8] + "  | " + df.format(cal.getTime());
		} else {
			scheduleLabel = scheduleArray[(int) schedule.getSelectedItemId()];
		}
		return scheduleLabel;
	}
	
	private void bindClickListeners()
	{
		findViewById(R.id.buttonNotification).setOnClickListener(new CourseButtonHandlerClickListener(this));
		findViewById(R.id.btnCourseNotification).setOnClickListener(new CourseButtonClickListener(this));
	}

	private void showCourseSelectDialog(Button v)
	{
		// In edit mode, opening the dialog makes getSelectedDuaIndex use the newly chosen duaIndex
		// instead of the saved one.
		if(updateMode == 1)
			fromList = true;
		FragmentManager manager = getFragmentManager();
		CourseSelectDialog dialog = new CourseSelectDialog();
		dialog.show(manager, "434");
	}

	// Lets the click listener reach the private dialog opener.
	static void openCourseDialog(CourseNotification activity, Button button)
	{
		activity.showCourseSelectDialog(button);
	}

	/**
	 * Compares the new range with the row the shared cursor is on, so the cursor must be
	 * positioned on a row. The stored text, such as "09:00 AM To 09:30 AM", is split at every 'T'
	 * or 'o' character. Times in hh:mm a US format contain neither, so the first two tokens are
	 * the stored start and end.
	 */
	private void validateTimeRange(Calendar fromTime, Calendar toTime) {
		String previousTimings = cursor.getString(cursor.getColumnIndex("name"));
		StringTokenizer timeTokenizer = new StringTokenizer(previousTimings, "To");

		String fromTimeString = timeTokenizer.nextToken();
		String toTimeString = timeTokenizer.nextToken();
		Date sdate1 = new Date(System.currentTimeMillis());
		Date sdate2 = new Date(System.currentTimeMillis());

		try
		{
			sdate1 = new SimpleDateFormat("hh:mm a", Locale.US).parse(fromTimeString);
			sdate2 = new SimpleDateFormat("hh:mm a", Locale.US).parse(toTimeString);
		}
		catch (Exception e)
		{
			Toast.makeText(this, "Parsing Failed" + e.getMessage(), Toast.LENGTH_LONG).show();
		}	

		Calendar beginningCal = Calendar.getInstance(TimeZone.getDefault()); 
		beginningCal.setTimeInMillis(System.currentTimeMillis());
		beginningCal.setTime(sdate1);
		
		Calendar endingCal=Calendar.getInstance(TimeZone.getDefault());
		endingCal.setTime(sdate2);
		Calendar today =Calendar.getInstance();
		
		// Parsing gives times on the epoch day. Moving both onto today's date lets them be
		// compared with the new range, which is also built on today.
		endingCal.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		beginningCal.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		Date newTimeFrom = fromTime.getTime();
		Date newTimeTo = toTime.getTime();
	
		
		// Example with a stored range of 09:00 AM To 09:30 AM: a new 08:00 to 08:30 ends before
		// 09:00 and passes, while 08:50 to 09:05 ends after 09:00 and is refused.
		if(newTimeFrom.before(beginningCal.getTime())){
			
			if(newTimeTo.before(beginningCal.getTime())){
				canSchedule = true;
				isNextDay = false;
			} else{
				canSchedule = false;
				isNextDay  =false;
			}
		} else{
			
			isNextDay =true;
		}

		// A new start after the stored start passes only if it is also after the stored end.
		// Against 09:00 to 09:30, a start at 09:40 passes and a start at 09:10 is refused.
		if(isNextDay && newTimeFrom.after(beginningCal.getTime())) {
			if(newTimeFrom.after(endingCal.getTime())) {
				canSchedule = true;
			} else {
				canSchedule = false;
			}
		}
	}

	/**
	 * Returns the end of the new range: today's date at the picker's time, plus a length set by
	 * the first spinner. Positions 0 to 4 add 15 min, 30 min, 1 h, 1.5 h and 2 h, and any other
	 * position adds nothing. Calendar.add carries into the date, so 11:50 PM plus 30 min gives
	 * 12:20 AM tomorrow.
	 */
	private Calendar computeReminderTime() {
		timePicker = (TimePicker) findViewById(R.id.timePickerFrom);

		Calendar newCal = Calendar.getInstance();
		newCal.setTimeInMillis(System.currentTimeMillis());
		newCal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		newCal.set(Calendar.MINUTE, timePicker.getCurrentMinute());

		Spinner reminder = (Spinner) findViewById(R.id.spinner);
		if (reminder.getSelectedItemId() == 0) {
			newCal.add(Calendar.MINUTE, 15);
		}
		if (reminder.getSelectedItemId() == 1) {
			newCal.add(Calendar.MINUTE, 30);
		}
		if (reminder.getSelectedItemId() == 2) {
			newCal.add(Calendar.HOUR, 1);
		}
		if (reminder.getSelectedItemId() == 3) {
			Toast.makeText(this, "in 1.5 hour ", Toast.LENGTH_LONG).show();
			newCal.add(Calendar.HOUR, 1);
			newCal.add(Calendar.MINUTE, 30);
		}
		if (reminder.getSelectedItemId() == 4) {
			newCal.add(Calendar.HOUR, 2);
		}
		return newCal;
	}

	@TargetApi(16)
	final void saveReminder(Button b) {
		timePicker = (TimePicker) findViewById(R.id.timePickerFrom);
		Calendar setCalendar = Calendar.getInstance();
		setCalendar.setTimeInMillis(System.currentTimeMillis());
		setCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		setCalendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

		Calendar newCal = computeReminderTime();

		cursor = dbHelper.fetchAll();

		canSchedule = true;
		// The cursor from fetchAll is treated as already on its first row. isAfterLast being true
		// means the table is empty, and the check loop is skipped.
		if(!cursor.isAfterLast()) {
			do {
				if(updateMode == 1 && reminderRowId == cursor.getInt(cursor.getColumnIndex("_id")) ) {
					// the reminder being edited is not checked against itself
				} else {
					// A row that refuses the range keeps it refused.
					if(canSchedule)
						validateTimeRange(setCalendar, newCal);
					lastReminderRowId = cursor.getInt(cursor.getColumnIndex("_id"));
				}
			} while(cursor.moveToNext());
		}
		cursor.close();
		if (canSchedule)
		{
			scheduleAlarms(setCalendar, newCal);
		}
		else
		{
			Toast.makeText(this, "A Reminder has Already Been Schedule Between This Timing " +
					"Try Different Timing Or Go to  Manage Reminder ", Toast.LENGTH_LONG).show();
		}

		
	}

	/**
	 * Both calendars must still be on today's date. If the start has already passed, both move one
	 * day ahead before they are formatted for the bundle NotificationReceiver reads. For example,
	 * 07:00 AM picked at 8 PM becomes 07:00 AM tomorrow.
	 */
	private void scheduleAlarms(Calendar cal, Calendar newCal) {

		Calendar nowTimeCalendar=Calendar.getInstance();
		Date nowTime=nowTimeCalendar.getTime();
		Date selectedTime=cal.getTime();
		cal.set(Calendar.MILLISECOND, 0);

		if(selectedTime.before(nowTime)){
			cal.add(Calendar.DAY_OF_WEEK, 1); //start from next day
			newCal.add(Calendar.DAY_OF_WEEK, 1); //start from next day
		}

		SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.US);
		String fromTime = formatter.format(cal.getTime());
		String toTime = formatter.format(newCal.getTime());
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Bundle infoBundle = new Bundle();
		// An edit keeps the saved dua unless the course dialog was opened. A new reminder uses
		// duaIndex, which stays 0 if no dua was chosen.
		infoBundle.putInt("DuaIndex", updateMode == 1 ? getSelectedDuaIndex() : duaIndex);
		infoBundle.putString("timeFrom", fromTime);
		infoBundle.putString("timeTo", toTime);

		Intent alarmReceiverIntent = new Intent(this, NotificationReceiver.class);
		alarmReceiverIntent.putExtra("AlarmBundle", infoBundle);
		// The request code is the row id: the edited row's own, so its old alarm is replaced, or the
		// id a new reminder is stored under. OnBootReceiver rebuilds the PendingIntent from that _id.
		PendingIntent alarmReceiverPendingIntent = PendingIntent.getBroadcast(this, updateMode == 1 ? reminderRowId : nextReminderId(), alarmReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Spinner schedule=(Spinner)findViewById(R.id.spinner2);
		// Item 0 repeats daily, item 8 fires once, and items 1 to 7 repeat weekly on the matching
		// day.
		if(schedule.getSelectedItemId() ==0)
			am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmReceiverPendingIntent);
		if(schedule.getSelectedItemId() == 8) {
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmReceiverPendingIntent);
		}
		if(schedule.getSelectedItemId() >= 1 && schedule.getSelectedItemId() != 8 )
		{
			// Selected days 1 to 7 are used as Calendar.DAY_OF_WEEK values, where 1 is SUNDAY and
			// 7 is SATURDAY. Example from a Wednesday (4): Monday (2) is earlier, so seven days
			// are added before the day is set, giving next week's Monday. Friday (6) is set within
			// the current week.
			if(getSelectedDayOfWeek()<cal.get(Calendar.DAY_OF_WEEK)){ //if it is less than week of day get next week value
				cal.add(Calendar.DATE,7);
			}
			cal.set(Calendar.DAY_OF_WEEK,getSelectedDayOfWeek() );
			am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),  604800000, alarmReceiverPendingIntent);
		}
		String[] titles = getResources().getStringArray(R.array.Dua_Titles);

		if (updateMode == 1)
		{
			dbHelper.updateRecord(reminderRowId, fromTime + " To " + toTime, titles[getSelectedDuaIndex()], getScheduleLabel(cal), getSelectedDuaIndex());

		}
		else
			dbHelper.insertRecord(nextReminderId(), fromTime + " To " + toTime, titles[duaIndex], getScheduleLabel(cal), duaIndex);
		Intent intent=new Intent(this,ScheduleReminders.class);
		startActivity(intent);
		finish();

	}  
	
	private int getSelectedDuaIndex() {
		return fromList ? duaIndex : savedDuaIndex;
	}
	
	private int getSelectedDayOfWeek()
	{
		Spinner schedule=(Spinner)findViewById(R.id.spinner2);
		for(int i=1;i<=7;i++)
			if(schedule.getSelectedItemId() == i)
				return i;
		
		return 1;
	}
	
	/**
	 * Depends on lastReminderRowId from saveReminder's loop. With any row stored it returns that
	 * id plus one, e.g. 7 after a last row of 6, and it returns 0 for an empty table.
	 */
	private int nextReminderId()
	{
		Cursor rows = dbHelper.fetchAll();
		boolean empty = rows.isAfterLast();
		rows.close();
		if(!empty)
			return lastReminderRowId + 1;
		else
		return 0;
	}

	@Override
	public void onIndexChosen(int index)
	{
		duaIndex = index;
	}

	int duaIndex, savedDuaIndex;
	boolean fromList, isNextDay;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_notification);
		Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/Segoe UI Semibold.ttf");
		TextView tv =(TextView)findViewById(R.id.textView);
		tv.setTypeface(typeface);
		tv =(TextView)findViewById(R.id.textView2);
		tv.setTypeface(typeface);



		Button button=(Button)findViewById(R.id.buttonNotification);
		Button button2=(Button)findViewById(R.id.btnCourseNotification);
		button.setTypeface(typeface);
		button2.setTypeface(typeface);
		
		dbHelper=new ReminderDatabase(this);
		dbHelper.open();

		durationArray = getResources().getStringArray(R.array.DuaArray);
		scheduleArray = getResources().getStringArray(R.array.ScheduleArray);
		duaTitles = getResources().getStringArray(R.array.Dua_Titles);
		bindClickListeners();

		Spinner durationSpinner = (Spinner) findViewById(R.id.spinner);
		Spinner scheduleSpinner = (Spinner) findViewById(R.id.spinner2);
		ArrayAdapter<String> durationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, durationArray);
		ArrayAdapter<String> scheduleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scheduleArray);
		durationSpinner.setAdapter(durationAdapter);
		scheduleSpinner.setAdapter(scheduleAdapter);


		Intent i=getIntent();
		// With updateornot 1, the row with this id is loaded and used to fill the time picker and
		// schedule spinner. The duration spinner is left at its first item.
		updateMode = i.getIntExtra("updateornot", 0);
		reminderId = i.getLongExtra("id", 0);
		if(updateMode==1)
		{
			Cursor cursor = dbHelper.fetchRecord(reminderId);
			String timeRange = cursor.getString(1);
			selectedSchedule = cursor.getString(3);
			reminderRowId = cursor.getInt(cursor.getColumnIndex("_id"));
			savedDuaIndex = cursor.getInt(4);
			cursor.close();
			StringTokenizer timeTokenizer = new StringTokenizer(timeRange, "To");

			timeFrom = timeTokenizer.nextToken();
			timeTo = timeTokenizer.nextToken();

			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
			Calendar fromCalendar = Calendar.getInstance();
			Calendar toCalendar = Calendar.getInstance();

			Date date = new Date();
			Date date2 = new Date();
			try {
				date = sdf.parse(timeFrom);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				date2 = sdf.parse(timeTo);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			fromCalendar.setTime(date);
			toCalendar.setTime(date2);

			TimePicker timePickerFrom = (TimePicker) findViewById(R.id.timePickerFrom);
			timePickerFrom.setCurrentHour(fromCalendar.get(Calendar.HOUR_OF_DAY));
			timePickerFrom.setCurrentMinute(fromCalendar.get(Calendar.MINUTE));



			// A one-off's label is "Once  | date"; the part before "|" names its item.
			scheduleSpinner.setSelection(scheduleAdapter.getPosition(new StringTokenizer(selectedSchedule, "|").nextToken().trim()));

		}

	}
	String timeFrom, timeTo;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.course_notification, menu);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		dbHelper.close();
		super.onDestroy();
	}
}
