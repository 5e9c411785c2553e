/*
 * Counts down the pause between two auto-repeated rounds of a session, and is created by
 * SessionTimer.onFinish. Its constructor highlights the interval box and shows the coming round's
 * full length on the main watch. Each tick writes the remaining mm:ss into the interval box.
 * onFinish plays the initial bell, restores the box, then puts its SessionTimer back into
 * MainActivity.activeTimers[0] and restarts it. It borrows the session's context, full wake lock
 * and countdown view.
 */
package com.fendevo.android.apps.simplemeditationtimer.timer;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.activities.MainActivity;
import com.fendevo.android.apps.simplemeditationtimer.services.PlayBellSoundService;

import java.util.concurrent.TimeUnit;

public class IntervalTimer extends CountDownTimer {
	SessionTimer session;
	Context context;
	TextView intervalView;
	PowerManager.WakeLock wakeLock;
	String originalText;
	String intervalLabel;
	
    Intent service;
	
	public IntervalTimer(SessionTimer session, int interval, TextView intervalBox) {
		// The interval is in seconds; SessionTimer passes steps times 10, so 3 steps gives 30000
		// ms ticking every second.
		super(interval * 1000L, 1000L);
		this.session = session;
		this.context = session.context;
		this.intervalView = intervalBox;
		this.wakeLock = session.wakeLock;
		
		// show the interval timer "window"
		this.intervalView.setBackgroundResource(R.drawable.rounded_corner_timer_box_active);
		this.intervalView.setTextColor(context.getResources().getColor(R.color.mtp_black));

		// Keeps the box text written by setBoxText so onFinish can restore it; the cast assumes
		// getText returns a String.
		originalText = (String) this.intervalView.getText();
		intervalLabel = this.context.getResources().getString(R.string.main_activity_interval_box_text);
		showTotalTime();
	}
	
   public void showTotalTime() {
		int configuredTime = session.minutes;
		// Example: 75 minutes is 4500000 ms, shown as "01:15:00".
		long seconds = configuredTime * 60;
		long millisInput = seconds*1000;
		long hours = TimeUnit.MILLISECONDS.toHours(millisInput);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(millisInput) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisInput));
		long secondsval = TimeUnit.MILLISECONDS.toSeconds(millisInput) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisInput)); 
		String hms = "" + String.format("%02d:%02d:%02d", hours, minutes, secondsval);
		session.countdownView.setText(hms);
	}	
	
	@Override
	public void onFinish() {
	
		// Acquiring the full wake lock turns the screen on for the bell; it is released again
		// before the session restarts.
		wakeLock.acquire();
		// Cleared only briefly, since the restarted session's ticks set it back to true.
		MainActivity.sessionRunning = false;
		
		// play initial bell again

        service = new Intent(context, PlayBellSoundService.class);
        // Uses the same extras keys SessionTimer sends for its end bell.
        service.putExtra("KEY1", 1);
        service.putExtra("KEY2", R.raw.initialbell);
        context.startService(service);

        // hide the interval box
		intervalView.setBackgroundResource(R.drawable.rounded_corner_timer_box_inactive);
		intervalView.setTextColor(context.getResources().getColor(R.color.white));
		intervalView.setText(originalText);
		
        // delete this timer and call the same session timer
        if (MainActivity.activeTimers[0] != null) {
            // The slot still holds this interval timer, so this cancels itself.
            MainActivity.activeTimers[0].cancel();
            MainActivity.activeTimers[0] = null;
		}
        
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}

		// SessionTimer.onFinish repeats only while loopCount is below 2.
		session.loopCount++;

    	// init the countdown timer
        MainActivity.activeTimers[0] = session;
        // CountDownTimer.start begins again from the full session length.
        MainActivity.activeTimers[0].start();
	}
	
	@Override
	public void onTick(long interval) {

		MainActivity.sessionRunning = true;
    	long hours = TimeUnit.MILLISECONDS.toHours(interval);
    	long minutes = TimeUnit.MILLISECONDS.toMinutes(interval) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(interval));
    	long seconds = TimeUnit.MILLISECONDS.toSeconds(interval) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(interval)); 
		// Example: 75000 ms left gives "01:15".
		String hs = "" + String.format("%02d:%02d", minutes, seconds);
		String intervalText = intervalLabel + "\n" + hs + "\"";
		intervalView.setText(intervalText);

	}
}
