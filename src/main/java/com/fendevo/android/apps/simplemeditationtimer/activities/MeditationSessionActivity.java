package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fendevo.android.apps.simplemeditationtimer.R;

/**
 * Setup screen for the lead time, the interval time and the loop toggle. It reads its state from
 * "VMTPrefsFile" in onCreate, and keeps locked controls greyed out until "featuresunlocked" is
 * true.
 */
public class MeditationSessionActivity extends Activity {

	/** It's the boolean in the shared preferences for the loop option status. */
	Boolean autoRepeat;

	/** It's the boolean in the shared preferences for the feature unlock
	 * state. */
	Boolean featuresUnlocked;

	/** It's the integer in the shared preferences for the length of the first
	 * session part. */
	int leadTime;

	/** It's the integer in the shared preferences for the length of the loop
	 * session part. */
	int intervalTime;

	/** It's the SharedPreferences object for manipulating the preferences
	 * file. */
	SharedPreferences prefs;

	/** It's the seekbar for setting the leading time. */
	SeekBar leadingSeekBar;

	/** It's the textview above the leading time seekbar. */
	TextView leadingTimeHeader;

	/** It's the textview for displaying the leading time in minutes and
	 * seconds. */
	TextView leadingTimeText;

	/** It's the seekbar for setting the loop time. */
	SeekBar intervalSeekBar;

	/** It's the textview above the loop time seekbar. */
	TextView intervalTimeHeader;

	/** It's the textview below the loop time seekbar. */
	TextView intervalTimeText;

	/** It's the toggle button for choosing whether there will be repeating
	 * sessions. */
	ToggleButton loopToggle;

	/** It's the lock image button of the leading time, hidden when the
	 * features are unlocked. */
	ImageButton lockLeadingButton;

	/** It's the lock image button of the loop time, hidden when the features
	 * are unlocked. */
	ImageButton lockIntervalButton;

	/**
	 * The result arrives in onActivityResult, which restarts this screen so that the unlock state
	 * is read again from the preferences.
	 */
	final void openUnlockFeatures() {
		// Here, we explicitly start the activity for the features unlock page.
		final Intent intent = new Intent(this, UnlockFeaturesActivity.class);
		// If UnlockFeaturesActivity is already in the task, the activities above it are cleared
		// and that instance is reused instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1);
	}

	/** It sets the text for leading time.
	 * @param lt It's progress of the leading time seek bar. */
	final void setLeadingTimeText(int lt) {
		// Each progress step is ten seconds, shown as mm:ss. For example, 9 gives 90 s, shown as
		// "01:30\"". Values outside 0..30 match no case and leave the text unchanged.
		switch(lt) {
		case 0:  leadingTimeText.setText("00:00\"");
			break;
		case 1:  leadingTimeText.setText("00:10\"");
			break;
		case 2:  leadingTimeText.setText("00:20\"");
			break;
		case 3:  leadingTimeText.setText("00:30\"");
			break;
		case 4:  leadingTimeText.setText("00:40\"");
			break;
		case 5:  leadingTimeText.setText("00:50\"");
			break;
		case 6:  leadingTimeText.setText("01:00\"");
			break;
		case 7:  leadingTimeText.setText("01:10\"");
			break;
		case 8:  leadingTimeText.setText("01:20\"");
			break;
		case 9:  leadingTimeText.setText("01:30\"");
			break;
		case 10: leadingTimeText.setText("01:40\"");
			break;
		case 11: leadingTimeText.setText("01:50\"");
			break;
		case 12: leadingTimeText.setText("02:00\"");
			break;
		case 13: leadingTimeText.setText("02:10\"");
			break;
		case 14: leadingTimeText.setText("02:20\"");
			break;
		case 15: leadingTimeText.setText("02:30\"");
			break;
		case 16: leadingTimeText.setText("02:40\"");
			break;
		case 17: leadingTimeText.setText("02:50\"");
			break;
		case 18: leadingTimeText.setText("03:00\"");
			break;
		case 19: leadingTimeText.setText("03:10\"");
			break;
		case 20: leadingTimeText.setText("03:20\"");
			break;
		case 21: leadingTimeText.setText("03:30\"");
			break;
		case 22: leadingTimeText.setText("03:40\"");
			break;
		case 23: leadingTimeText.setText("03:50\"");
			break;
		case 24: leadingTimeText.setText("04:00\"");
			break;
		case 25: leadingTimeText.setText("04:10\"");
			break;
		case 26: leadingTimeText.setText("04:20\"");
			break;
		case 27: leadingTimeText.setText("04:30\"");
			break;
		case 28: leadingTimeText.setText("04:40\"");
			break;
		case 29: leadingTimeText.setText("04:50\"");
			break;
		case 30: leadingTimeText.setText("05:00\"");
			break;
		}
	}

	/** It sets the text for loop time.
	 * @param it It's progress of the interval time seek bar. */
	final void setIntervalTimeText(int it) {
		// Same mapping as the leading text: step n is n * 10 seconds, e.g. 30 gives "05:00\"".
		// Values outside 0..30 leave the text unchanged.
		switch(it) {
		case 0:  intervalTimeText.setText("00:00\"");
			break;
		case 1:  intervalTimeText.setText("00:10\"");
			break;
		case 2:  intervalTimeText.setText("00:20\"");
			break;
		case 3:  intervalTimeText.setText("00:30\"");
			break;
		case 4:  intervalTimeText.setText("00:40\"");
			break;
		case 5:  intervalTimeText.setText("00:50\"");
			break;
		case 6:  intervalTimeText.setText("01:00\"");
			break;
		case 7:  intervalTimeText.setText("01:10\"");
			break;
		case 8:  intervalTimeText.setText("01:20\"");
			break;
		case 9:  intervalTimeText.setText("01:30\"");
			break;
		case 10: intervalTimeText.setText("01:40\"");
			break;
		case 11: intervalTimeText.setText("01:50\"");
			break;
		case 12: intervalTimeText.setText("02:00\"");
			break;
		case 13: intervalTimeText.setText("02:10\"");
			break;
		case 14: intervalTimeText.setText("02:20\"");
			break;
		case 15: intervalTimeText.setText("02:30\"");
			break;
		case 16: intervalTimeText.setText("02:40\"");
			break;
		case 17: intervalTimeText.setText("02:50\"");
			break;
		case 18: intervalTimeText.setText("03:00\"");
			break;
		case 19: intervalTimeText.setText("03:10\"");
			break;
		case 20: intervalTimeText.setText("03:20\"");
			break;
		case 21: intervalTimeText.setText("03:30\"");
			break;
		case 22: intervalTimeText.setText("03:40\"");
			break;
		case 23: intervalTimeText.setText("03:50\"");
			break;
		case 24: intervalTimeText.setText("04:00\"");
			break;
		case 25: intervalTimeText.setText("04:10\"");
			break;
		case 26: intervalTimeText.setText("04:20\"");
			break;
		case 27: intervalTimeText.setText("04:30\"");
			break;
		case 28: intervalTimeText.setText("04:40\"");
			break;
		case 29: intervalTimeText.setText("04:50\"");
			break;
		case 30: intervalTimeText.setText("05:00\"");
			break;
		}
	}

	/** We restart this activity when a started activity returns, so it shows
	 * the current state. */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent updatedIntent) {
		// Any returning activity triggers a restart, whatever the request code or result code.
		super.onActivityResult(requestCode, resultCode, updatedIntent);
		final Intent refreshMeditationSession = new Intent(this,
				MeditationSessionActivity.class);
		startActivity(refreshMeditationSession);

		// Close the activity so we can't navigate back to it.
		finish();
	}

	/** The first method called when this activity gets initialized. */
	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the window rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_session_setup);
		// Initialize the preference file.
		prefs = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);
		// Get the repeat state of the toggle button.
		autoRepeat = prefs.getBoolean("autorepeatkey", false);
		// Get the lead time.
		leadTime = prefs.getInt("leadtimekey", 0);
		// Get the interval time.
		intervalTime = prefs.getInt("intervaltimekey", 0);
		// Get the features unlocked state.
		featuresUnlocked = prefs.getBoolean("featuresunlocked", false);

		// Declare ImageButtons for locking them initially. Make them
		// visible only if user has not purchased the unlock package.
		lockLeadingButton = (ImageButton) findViewById(R.id.img_lock1);
		lockIntervalButton = (ImageButton) findViewById(R.id.img_lock2);
		// Unlocked users get no lock buttons at all. Locked users get listeners on both of them
		// instead.
		if(featuresUnlocked) {
			lockLeadingButton.setVisibility(View.GONE);
			lockIntervalButton.setVisibility(View.GONE);
		} else {
			// listen for clicking on the leading lock button
			lockLeadingButton.setOnClickListener(
				new SessionPrimaryClick(this));
			// listen for clicking on the interval lock button
			lockIntervalButton.setOnClickListener(
				new SessionSecondaryClick(this));
		}

		// Initalize the textviews for the leading and loop times.
		leadingTimeText = (TextView) findViewById(R.id.tv_leading_time);
		intervalTimeText = (TextView) findViewById(R.id.tv_interval_time);
		// The headers of the two seekbars.
		leadingTimeHeader =
			(TextView) findViewById(R.id.tv_leading_time_header);
		intervalTimeHeader =
			(TextView) findViewById(R.id.tv_interval_time_header);
		// Initialize the seek bars from the UI.
		leadingSeekBar = (SeekBar) findViewById(R.id.sb_leading_time);
		intervalSeekBar = (SeekBar) findViewById(R.id.sb_interval_time);
		// This is for telling the user which thing can be changed and which
		// is not usable.
		if(!featuresUnlocked) {
			// The leading bar is usable only when the features are unlocked, and grey text marks
			// it as locked.
			leadingSeekBar.setEnabled(false);
			leadingTimeText.setTextColor(getResources().getColor(
					R.color.mtp_gray));
		} else {
			leadingSeekBar.setEnabled(true);
			leadingTimeText.setTextColor(getResources().getColor(
					R.color.mtp_black));
		}
		// Apply the settings from the SharedPreferences file.
		leadingSeekBar.setMax(30);
		// The bar clamps the stored value into 0..30, but the text below is set from the raw
		// stored value. On first run both are 0, which shows "00:00\"".
		leadingSeekBar.setProgress(leadTime);
		setLeadingTimeText(leadTime);

		// Initialization, arrangement, and so on for the interval seekbar.
		intervalSeekBar.setMax(30);
		// Same 0..30 range as the leading bar, so both texts use the same ten-second steps.
		intervalSeekBar.setProgress(intervalTime);
		setIntervalTimeText(intervalTime);

		// Toggle Button block.
		loopToggle = (ToggleButton) findViewById(R.id.tb_session_loop);
		loopToggle.setChecked(autoRepeat);
		// The interval bar is enabled only when looping is on and the features are unlocked. When
		// looping is on but locked, the thumb is left as the layout defines it.
		if(autoRepeat) {
			loopToggle.setButtonDrawable(R.drawable.ico_btn_repeat_down);
			if(featuresUnlocked) {
				intervalSeekBar.setThumb(getResources().getDrawable(
						R.drawable.seekbar_thumb));
				intervalSeekBar.setEnabled(true);
				intervalTimeText.setTextColor(getResources().getColor(
						R.color.mtp_black));
			} else {
				intervalSeekBar.setEnabled(false);
				intervalTimeText.setTextColor(getResources().getColor(
						R.color.mtp_gray));
			}
			loopToggle.setTextColor(getResources().getColor(R.color.white));
		} else {
			loopToggle.setButtonDrawable(R.drawable.ico_btn_repeat_up);
			loopToggle.setTextColor(getResources().getColor(R.color.mtp_black));
			intervalSeekBar.setThumb(getResources().getDrawable(
					R.drawable.seekbar_thumb_off));
			intervalSeekBar.setEnabled(false);
			intervalTimeText.setTextColor(getResources().getColor(
					R.color.mtp_gray));
		}
		// Listeners are attached only after setChecked and setProgress. This way, restoring the
		// saved state does not fire them.
		loopToggle.setOnCheckedChangeListener(new AutoRepeatCheckListener(this));

		// The interval seek bar listener.
		intervalSeekBar.setOnSeekBarChangeListener(new IntervalSeekListener(
				this));
		// The leading seek bar listener.
		leadingSeekBar.setOnSeekBarChangeListener(new LeadTimeSeekListener(this));
	}
}
// -- CLASS MeditationSessionActivity
