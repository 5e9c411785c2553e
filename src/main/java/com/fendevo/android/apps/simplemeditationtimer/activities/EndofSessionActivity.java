/*
 * Shows the end-of-session screen and fills its minutes text from the integer extra
 * "session_minutes" of the intent that started it.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;

/**
 * Shown when a session ends, with the minutes the session lasted ("session_minutes").
 */
public class EndofSessionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end_of_session);

		TextView minutesText = (TextView) findViewById(R.id.tv_session_minutes);
		// If the extra is missing, getIntExtra falls back to 0 and the screen reads "0"; an extra
		// of 40 reads "40".
		minutesText.setText(String.valueOf(getIntent().getIntExtra("session_minutes", 0)));
	}
}
