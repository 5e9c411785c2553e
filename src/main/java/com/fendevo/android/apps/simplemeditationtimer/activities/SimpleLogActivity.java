package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.database.SessionStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Log screen showing a month calendar of logged sessions. The session lists are static, so they
 * are shared by every instance of this activity.
 */
public class SimpleLogActivity extends Activity implements View.OnClickListener {

	/** It's the list of logged entries, each a list of the first three
	 * columns. */
	static final ArrayList allEntries = new ArrayList();

	/** It's the list of the date parts of the logged entries. */
	static final ArrayList loggedDays = new ArrayList();

	/** It's the button for the locked advanced features. */
	private ImageButton lockLogButton;

	/** Are the features unlocked? */
	boolean featuresUnlocked;

	private Calendar calendar;

	/**
	 * month runs from 1 to 12, unlike Calendar.MONTH, which starts at 0.
	 */
	@SuppressLint("NewApi")
	private int month, year;

	private final DateFormat monthFormat = new android.text.format.DateFormat();

	/**
	 * Opened and closed within onCreate only.
	 */
	SessionStore dbAdapter;

	SharedPreferences prefs;

	/** It's the textview for displaying the selected date in the calendar. */
	TextView selectedDate;

	/** It's the textview for displaying the sum of session-minutes in the
	 * calendar. */
	TextView sumMinutes;

	/** It's the textview for displaying the sum of session-hours in the
	 * calendar. */
	TextView sumHours;

	/** It's the button for moving one month to the left more in the calendar
	 * controls. */
	private ImageView prevMonthButton;

	/** It's the button for moving one month to the right more in the calendar
	 * controls. */
	private ImageView nextMonthButton;

	/** It's the title of the month above the calendar. */
	private TextView monthTitle;

	/** It's the created calendar. */
	private GridView calendarGrid;

	/** It's the grid view adapter, aka the calendar implementation. */
	private CalendarGridAdapter calendarAdapter;

	/** It's the date format used in the project for the logging. */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
			Locale.ENGLISH);

	/** It's the current month at the time the activity was created. */
	int todayMonth;

	/** It restarts this activity when a started activity returns, so the
	 * calendar shows the latest state.
	 * @param requestCode The request code to handle.
	 * @param resultCode The result code to handle.
	 * @param updatedIntent The updated intent to handle. */
	@Override protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent updatedIntent) {
		// Any returning activity restarts this screen, whatever the request code or result code,
		// so the lists and calendar are rebuilt from the database.
		super.onActivityResult(requestCode, resultCode, updatedIntent);
		final Intent refreshSimpleLogActivity = new Intent(this,
				SimpleLogActivity.class);
		startActivity(refreshSimpleLogActivity);

		// Close the activity so we can't navigate back to it.
		finish();
	}

	/** It initializes the calendar and other useful things of the log window.
	 * @param savedInstanceState It's the instance. */
	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the same preferences file and unlock key that MeditationSessionActivity reads.
		prefs = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);
		// Get feature unlocks state.
		featuresUnlocked = prefs.getBoolean("featuresunlocked", false);
		// Make the thing full-screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set up the context.
		setContentView(R.layout.activity_simple_log);

		// Button for locking!
		lockLogButton = (ImageButton) findViewById(R.id.img_lock_meditation_log);
		// The click listener is set in both cases, but it can only be reached while the button is
		// visible.
		if (featuresUnlocked) {
			lockLogButton.setVisibility(View.GONE);
		} else {
			lockLogButton.setVisibility(View.VISIBLE);
		}
		// listen for clicking on the locking button
		lockLogButton.setOnClickListener(new UnlockFeaturesLauncherListener(this));

		// Start the calendar at the current month.
		calendar = Calendar.getInstance(Locale.getDefault());
		// Calendar.MONTH starts at 0, so 1 is added. For example, March gives 2 + 1 = 3.
		month = calendar.get(Calendar.MONTH) + 1;
		todayMonth = month;
		year = calendar.get(Calendar.YEAR);
		Log.d("SimpleLogActivity", "Calendar Instance:= " + "Month: " + month
				+ " " + "Year: " + year);

		// All rows are copied out before the cursor and database are closed, so nothing below
		// depends on an open connection.
		dbAdapter = new SessionStore(SimpleLogActivity.this);
		// open database and get its contents for caching
		dbAdapter.open();
		// The lists are static, so drop what an earlier instance loaded.
		allEntries.clear();
		loggedDays.clear();
		final Cursor sessions = dbAdapter.getAllSessions();
		// Each row keeps only columns 0, 1 and 2, read as strings, in that order.
		while(sessions.moveToNext()) {
			final ArrayList entries = new ArrayList();
			entries.add(sessions.getString(0));
			entries.add(sessions.getString(1));
			entries.add(sessions.getString(2));
			allEntries.add(entries);
		}
		sessions.close();
		dbAdapter.close();

		// Column 2 must contain "_". The day is the part before the first "_", e.g. "abc_def"
		// keeps "abc". Without an underscore, indexOf gives -1 and substring throws.
		for(final Object allEntry : allEntries) {
			final ArrayList entry = (ArrayList) allEntry;
			final int separator = entry.get(2).toString().indexOf("_");
			loggedDays.add(entry.get(2).toString().substring(0, separator));
		}

		// Verbose log of every extracted day, one line each.
		for(int i = 0; i < loggedDays.size(); i++) {
			Log.v("SimpleLogActivity", "SINGLE ARRAY: "
					+ loggedDays.get(i));
		}

		selectedDate = (TextView) findViewById(R.id.dt_selected_date);
		sumHours = (TextView) findViewById(R.id.tv_sum_hours);
		sumMinutes = (TextView) findViewById(R.id.tv_sum_minutes);

		prevMonthButton = (ImageView) findViewById(R.id.prevMonth);
		prevMonthButton.setOnClickListener(this);

		monthTitle = (TextView) findViewById(R.id.currentMonth);
		// The title uses the full month name and a four-digit year, taken from the current
		// calendar time.
		monthTitle.setText(android.text.format.DateFormat.format("MMMM yyyy",
				calendar.getTime()));

		nextMonthButton = (ImageView) findViewById(R.id.nextMonth);
		nextMonthButton.setOnClickListener(this);

		calendarGrid = (GridView) findViewById(R.id.calendar);

		// Initialize the grid adapter and fill in the month view.
		calendarAdapter = new CalendarGridAdapter(SimpleLogActivity.this,
				getApplicationContext(), R.id.calendar_day_gridcell, month,
				year);
		// Notify the grid adapter for changes in the model.
		calendarAdapter.notifyDataSetChanged();
		// Set the grid adapter to the calendar GridView.
		calendarGrid.setAdapter(calendarAdapter);
	}

	/** It logs the destruction of the activity. */
	@Override public void onDestroy() {
		Log.d("SimpleLogActivity", "Destroying View ...");
		super.onDestroy();
	}

	/** Displays the calendar for a month.
	 * @param currentMonth It's the current month to be displayed.
	 * @param currentYear It's the current year to be displayed. */
	private void showMonth(final int currentMonth, final int currentYear) {

		// A new adapter is built for every month shown, rather than the existing one being
		// updated.
		calendarAdapter = new CalendarGridAdapter(SimpleLogActivity.this,
				getApplicationContext(), R.id.calendar_day_gridcell,
				currentMonth, currentYear);
		// currentMonth runs from 1 to 12, so 1 is subtracted for Calendar.set. The title shows only
		// month and year, so the day is set to 1 and a shorter month can't roll over.
		calendar.set(currentYear, currentMonth - 1, 1);
		monthTitle.setText(android.text.format.DateFormat.format("MMMM yyyy",
				calendar.getTime()));
		calendarAdapter.notifyDataSetChanged();
		calendarGrid.setAdapter(calendarAdapter);
	}

	@Override public void onClick(final View v) {
		// Both checks run on every click. A view matches at most one of them.
		if(v == prevMonthButton) {
			// If the current month is January, we loop back to December.
			if(month <= 1) {
				// Wrapping to 12 also moves the year back by one, so month 1 of year Y becomes
				// month 12 of year Y - 1.
				month = 12;
				year--;
			} else {
				month--;
			}
			Log.d("SimpleLogActivity", "Setting Prev Month in GridCellAdapter: "
					+ "Month: " + month + " Year: " + year);
			showMonth(month, year);
		}
		if(v == nextMonthButton) {
			// If the current month is December, we loop forward to January.
			if(month > 11) {
				month = 1;
				year++;
			} else {
				month++;
			}
			Log.d("SimpleLogActivity","Setting Next Month in GridCellAdapter: "
					+ "Month: " + month + " Year: " + year);
			showMonth(month, year);
		}
	}
}
// -- CLASS SimpleLogActivity
