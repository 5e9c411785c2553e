/*
 * Reacts to the auto-repeat toggle by swapping the button's icon and text color, storing the
 * choice as "autorepeatkey" in the "VMTPrefsFile" preferences, and enabling or greying out the
 * activity's interval seek bar and label to match. Unchecking always disables the seek bar, while
 * checking re-enables it only when featuresUnlocked is set, so the interval control works only
 * with repeat on and features unlocked.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.fendevo.android.apps.simplemeditationtimer.R;

// listens for and sets currently selected timer automatic repetition
class AutoRepeatCheckListener implements CompoundButton.OnCheckedChangeListener {
	// instance fields
	final MeditationSessionActivity activity;

	// constructor
	AutoRepeatCheckListener(MeditationSessionActivity mactivity) {
		activity = mactivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// get preferences store
		activity.prefs = activity.getSharedPreferences(
				"VMTPrefsFile", Context.MODE_PRIVATE);
		// Both branches only queue a boolean on this editor; nothing is saved until the commit at
		// the end.
		SharedPreferences.Editor editor = activity.prefs.edit();

		if (isChecked) {
			buttonView.setButtonDrawable(R.drawable.ico_btn_repeat_down);
			editor.putBoolean("autorepeatkey", true);

			// With features locked, the seek bar is left as it was even though the button now
			// shows checked.
			if (activity.featuresUnlocked) {
				// enable the seek bar and set colors
				activity.intervalSeekBar.setEnabled(true);
				activity.intervalTimeText.setTextColor(activity.getResources()
						.getColor(R.color.mtp_black));
				activity.intervalSeekBar.setThumb(activity.getResources()
						.getDrawable(R.drawable.seekbar_thumb));
			}

			buttonView.setTextColor(activity.getResources().getColor(
					R.color.white));
		} else {
			buttonView.setButtonDrawable(R.drawable.ico_btn_repeat_up);
			editor.putBoolean("autorepeatkey", false);

			// disable the seek bar and set colors
			activity.intervalSeekBar.setEnabled(false);
			activity.intervalTimeText.setTextColor(activity.getResources()
					.getColor(R.color.mtp_gray));
			activity.intervalSeekBar.setThumb(activity.getResources()
					.getDrawable(R.drawable.seekbar_thumb_off));

			buttonView.setTextColor(activity.getResources().getColor(
					R.color.mtp_black));
		}

		editor.commit();
	}
}
