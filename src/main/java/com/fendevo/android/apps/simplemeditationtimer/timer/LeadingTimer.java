/*
 * Counts down the lead-in before a session. Its constructor highlights the leading box, each tick
 * writes the remaining mm:ss there, and onFinish plays the initial bell, restores the box and
 * hands the slot MainActivity.activeTimers[0] to its SessionTimer, then starts it. It shares the
 * session's context and full wake lock.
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

public class LeadingTimer extends CountDownTimer {
	SessionTimer session;
	Context context;
	TextView leadingView;
	PowerManager.WakeLock wakeLock;
	String originalText;
	String leadingLabel;
	
    Intent service;
	
	public LeadingTimer(SessionTimer session, int leading, TextView leadingBox) {
		// The lead is in seconds, for example 30 from a lead setting of 3 steps, giving 30000 ms
		// with one tick per second.
		super(leading * 1000L, 1000L);
		this.session = session;
		this.context = session.context;
		this.leadingView = leadingBox;
		this.wakeLock = session.wakeLock;
		
		// show the leading timer "window"
		this.leadingView.setBackgroundResource(R.drawable.rounded_corner_timer_box_active);
		this.leadingView.setTextColor(context.getResources().getColor(R.color.mtp_black));
		
		// Keeps the setBoxText label so onFinish can restore it after the countdown text replaced
		// it.
		originalText = (String) this.leadingView.getText();
		leadingLabel = this.context.getResources().getString(R.string.main_activity_leading_box_text);
	}
	
	@Override
	public void onFinish() {
	
		// The full wake lock wakes the screen for the bell and is released once the handover is
		// done.
		wakeLock.acquire();
		// The session timer's first tick sets the flag back to true.
		MainActivity.sessionRunning = false;

		// play initial bell again
        service = new Intent(context, PlayBellSoundService.class);
        service.putExtra("KEY1", 1);
        service.putExtra("KEY2", R.raw.initialbell);
        context.startService(service);
        
        // hide the leading box
    	leadingView.setBackgroundResource(R.drawable.rounded_corner_timer_box_inactive);
    	leadingView.setTextColor(context.getResources().getColor(R.color.white));
    	leadingView.setText(originalText);
		
        // delete this timer and call the same session timer
        if (MainActivity.activeTimers[0] != null) {
            // The slot still holds this leading timer here, so this cancels itself before the
            // session takes over.
            MainActivity.activeTimers[0].cancel();
            MainActivity.activeTimers[0] = null;
		}
        
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}

    	// init the countdown timer
        MainActivity.activeTimers[0] = session;
        MainActivity.activeTimers[0].start();
	}
	
	@Override
	public void onTick(long leading) {
		
		// Ticks count as a running session for MainActivity's onPause and onStop.
		MainActivity.sessionRunning = true;
    	long hours = TimeUnit.MILLISECONDS.toHours(leading);
    	long minutes = TimeUnit.MILLISECONDS.toMinutes(leading) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(leading));
    	long seconds = TimeUnit.MILLISECONDS.toSeconds(leading) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(leading)); 
		// Example: 25000 ms left gives "00:25".
		String hs = "" + String.format("%02d:%02d", minutes, seconds);
		String leadingText = leadingLabel + "\n" + hs + "\"";
		leadingView.setText(leadingText);

	}
}
