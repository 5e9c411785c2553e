/*
 * Same pattern for lead time: each change refreshes the activity's lead-time label, and the value
 * is written to "leadtimekey" in "VMTPrefsFile" only once the drag ends, so intermediate positions
 * are not stored.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

// listens for setting the lead time after user finished sliding scale
class LeadTimeSeekListener implements SeekBar.OnSeekBarChangeListener {
	// instance fields
	final MeditationSessionActivity activity;
	/**
	 * Holds the latest progress so onStopTrackingTouch can save it without reading the seek bar;
	 * begins at 0.
	 */
	int progress;

	// constructor
	LeadTimeSeekListener(MeditationSessionActivity mactivity) {
		activity = mactivity;
		progress = 0;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progressValue,
			boolean fromUser) {
		progress = progressValue;
		activity.setLeadingTimeText(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// empty
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.setLeadingTimeText(progress);

		activity.prefs = activity.getApplicationContext()
				.getSharedPreferences("VMTPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putInt("leadtimekey", progress);
		editor.commit();
	}
}
