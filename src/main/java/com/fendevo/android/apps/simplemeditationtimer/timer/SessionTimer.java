/*
 * Counts down one meditation round, writing hh:mm:ss to the watch view every second. When it
 * finishes, it plays the configured end bell through PlayBellSoundService, resets the arc buttons,
 * lever and device image, and logs the round's minutes with a timestamp in SessionStore. With
 * auto-repeat on, it then runs one more round, preceded by an IntervalTimer if an interval is set;
 * otherwise it opens EndofSessionActivity. It shares MainActivity.activeTimers[0] and
 * sessionRunning with the activity, and LeadingTimer and IntervalTimer read its package-private
 * fields.
 */
package com.fendevo.android.apps.simplemeditationtimer.timer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.activities.EndofSessionActivity;
import com.fendevo.android.apps.simplemeditationtimer.activities.MainActivity;
import com.fendevo.android.apps.simplemeditationtimer.database.SessionStore;
import com.ogaclejapan.arclayout.ArcLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SessionTimer extends CountDownTimer {
	TextView intervalView;
	int minutes;
	ArcLayout arcLayout;
	ImageView leverView;
	ImageView deviceView;
	Intent serviceIntent;
	PowerManager.WakeLock wakeLock;
	SharedPreferences settingsPreferences;
	Context context;
	TextView countdownView;
	/**
	 * Counts rounds from 1; onFinish repeats only while it is below 2.
	 */
	int loopCount = 1;
	private SessionStore sessionDB;

	public SessionTimer(int minuteDelay, Context context,
						TextView countdown, ArcLayout arc,
						ImageView leverImage, ImageView timerDeviceImage,
						PowerManager.WakeLock timerWakeLock, Intent service, SharedPreferences preferences, TextView intervalBox) {
		// Example: 20 minutes gives 1200000 ms.
		super(minuteDelay * 60 * 1000L, 1000L);                                    // 1000 => interval is each tick of one second
		this.context = context;
		this.countdownView = countdown;
		this.arcLayout = arc;
		this.leverView = leverImage;
		this.deviceView = timerDeviceImage;
		this.minutes = minuteDelay;
		this.wakeLock = timerWakeLock;
		this.serviceIntent = service;
		this.settingsPreferences = preferences;
		this.intervalView = intervalBox;

		// Shows the full length before the first tick arrives.
		showTotalTime();
	}
	
   public void showTotalTime() {
		int configuredTime = minutes;
		long seconds = configuredTime * 60;
		long millisInput = seconds*1000;
		long hours = TimeUnit.MILLISECONDS.toHours(millisInput);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(millisInput) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisInput));
		long secondsval = TimeUnit.MILLISECONDS.toSeconds(millisInput) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisInput)); 
		String hms = "" + String.format("%02d:%02d:%02d", hours, minutes, secondsval);
		countdownView.setText(hms); 
	}	

	/**
	 * Receives the minutes to report, which is doubled after an auto-repeated pair of rounds.
	 */
	public void showEndOfSession(Integer multiMinutes) {
		// the session is over, so the CPU need not stay awake behind a paused screen
		if (MainActivity.partialWakeLock.isHeld()) {
			MainActivity.partialWakeLock.release();
		}
		// show the stats-screen for that period
		Intent intent = new Intent(context.getApplicationContext(), EndofSessionActivity.class);
		intent.putExtra("session_minutes", multiMinutes);
		// NEW_TASK is required because the activity is started from the application context rather
		// than an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	@Override
	public void onFinish() {

		// The full wake lock turns the screen on for the end bell.
		wakeLock.acquire();

		MainActivity.sessionRunning = false;

		// tell service to play final bell
		serviceIntent.putExtra("KEY1", Integer.parseInt(settingsPreferences.getString("loopclipref", "1")));
		serviceIntent.putExtra("KEY2", settingsPreferences.getInt("soundclipref", R.raw.bells));
		context.startService(serviceIntent);

		// after the session have timed out we set these parameters
		countdownView.setText("00:00:00");

		// reset the button settings
		int totalButtonChildren = arcLayout.getChildCount();
		for (int i = 0; i < totalButtonChildren; i++) {
			Button btn_child = (Button) arcLayout.getChildAt(i);
			btn_child.setBackgroundResource(R.drawable.black_oval);
		}

		deviceView.setImageResource(R.drawable.timerdevice_off);
		leverView.setImageResource(R.drawable.lever00);

		// persist ended session to ending session log
		String loggedTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		sessionDB = new SessionStore(context);
		sessionDB.open();
		// Each round is logged on its own, so an auto-repeated session adds two entries.
		sessionDB.addSession(minutes, loggedTime);
		sessionDB.close();


		if (wakeLock.isHeld()) {
			wakeLock.release();
		}

		//autorun the next sequence if we have selected the preference for that
		if (settingsPreferences.getBoolean("autorepeatkey", false)) {
			// repeatCount 2 corresponds to showing the end-of-session activity (from a max of 2 sequences)
			if (loopCount < 2) {
				// With loopCount at 1 the round repeats and the count becomes 2; the next finish
				// then fails this test and reports minutes times 2.
				loopCount++;

				int totalButtonChildren_RepeatLogic = arcLayout.getChildCount();
				for (int i=0; i < totalButtonChildren_RepeatLogic; i++) {
					Button btn_child_RepeatLogic = (Button) arcLayout.getChildAt(i);
					if (Integer.parseInt(btn_child_RepeatLogic.getText().toString()) <= minutes) {
						btn_child_RepeatLogic.setBackgroundResource(R.drawable.black_oval_pressed);
					} else {
						btn_child_RepeatLogic.setBackgroundResource(R.drawable.black_oval);
					}
				}

				// The lever name is zero-padded, for example 5 minutes gives "lever05".
				int imageResId = context.getResources().getIdentifier("lever" + String.format("%02d", minutes), "drawable", context.getPackageName());
				leverView.setImageResource(imageResId);
				deviceView.setImageResource(R.drawable.timerdevice_on);

				if (settingsPreferences.getInt("intervaltimekey", 0) > 0) {
					// Interval steps become seconds, for example 6 steps gives a 60-second
					// IntervalTimer, which restarts this timer when it ends.
					IntervalTimer intervalTimer = new IntervalTimer(this, (settingsPreferences.getInt("intervaltimekey", 0) * 10), intervalView);
					MainActivity.activeTimers[0] = intervalTimer;
					MainActivity.activeTimers[0].start();
				} else {
					MainActivity.activeTimers[0] = this;
					// start restarts this same timer from its full length.
					MainActivity.activeTimers[0].start();
				}

			} else {
				// show a multiplied up stats-screen for the period
				showEndOfSession(minutes * 2);
			}
		} else {
			// Without auto-repeat, the stats screen reports a single round.
			showEndOfSession(minutes);
		}
	}
	
	
	@Override
	public void onTick(long millisUntilFinished) {
	
		MainActivity.sessionRunning = true;
    	long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
    	long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
    	long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)); 
    	// Example: 1234000 ms left gives "00:20:34".
    	String hms = "" + String.format("%02d:%02d:%02d", hours, minutes, seconds);
		countdownView.setText(hms);
	}
}
