package com.fendevo.android.apps.simplemeditationtimer.classes;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.activities.MainActivity;
import com.fendevo.android.apps.simplemeditationtimer.interfaces.NotificationConst;
import com.fendevo.android.apps.simplemeditationtimer.interfaces.SessionTimerConst;
import com.fendevo.android.apps.simplemeditationtimer.interfaces.SharedPrefsConst;

import java.util.concurrent.TimeUnit;

/**
 * Countdown that runs before a main session pass when an interval is set. On finish it rings the
 * bell, restores its box and hands the shared holder back to the SessionTimer.
 */
public class IntervalTimer extends CountDownTimer implements SharedPrefsConst, SessionTimerConst, NotificationConst {

    Context context;
    TextView countdownTextView;
    MediaPlayer mMediaPlayer;
    String initialCountDownText;
    SessionTimer mainSessionTimer;
    PowerManager.WakeLock fullWakeLock;
    String sIntervalText;

    /**
     * @param mainSessionTimer timer object running main countdown
     * @param timerInitialSeconds initial time for the timer to countdown
     * @param timerTextView reference for the TextView box in the main activity
     */
    public IntervalTimer(SessionTimer mainSessionTimer, int timerInitialSeconds, TextView timerTextView) {
        // Seconds to milliseconds with one-second ticks; 30 seconds gives 30,000 ms.
        super(timerInitialSeconds * 1000L, 1000L);
        this.mainSessionTimer = mainSessionTimer;
        this.context = mainSessionTimer.context;
        this.countdownTextView = timerTextView;
        // Uses the session's context and wake lock instead of creating its own.
        this.fullWakeLock = mainSessionTimer.fullWakeLock;

        // Set background resource
        countdownTextView.setBackgroundResource(R.drawable.rounded_corner_timer_box_active);
        // Set text color
        countdownTextView.setTextColor(context.getResources().getColor(R.color.mtp_black));
        // Save initial count down text
        initialCountDownText = (String) countdownTextView.getText();
        // Save interval text
        sIntervalText = context.getResources().getString(R.string.main_activity_interval_box_text);
        // Initialize text for interval timer, indicating countdown value
        setMainTimerText();
    }

    @Override
    public void onFinish() {
        // Acquire full wake lock to prevent screen to turn off
        fullWakeLock.acquire();

        // Register that timer just stopped
        MainActivity.counterRunning = false;

        // Ring bell
        mMediaPlayer = MediaPlayer.create(context, R.raw.initialbell);
        // Each finish creates a new player, and the completion listener releases it.
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                mMediaPlayer.release();
            }
        });

        // Set background resource to inactive
        countdownTextView.setBackgroundResource(R.drawable.rounded_corner_timer_box_inactive);
        // Set text color back to white
        countdownTextView.setTextColor(context.getResources().getColor(R.color.white));
        // Set initial count down text on text view
        countdownTextView.setText(initialCountDownText);

        // Cancel the interval timer
        if(MainActivity.sessionTimerHolder[0] != null){
            // The holder still points at this timer, so this cancels the finishing countdown
            // before the slot is reused.
            MainActivity.sessionTimerHolder[0].cancel();
            MainActivity.sessionTimerHolder[0] = null;
        }

        // Release wakelock after interval
        if(fullWakeLock.isHeld()) fullWakeLock.release();

        // Increment sessionLoopCounter
        mainSessionTimer.sessionLoopCounter++;

        // Launch main countdown timer
        MainActivity.sessionTimerHolder[0] = mainSessionTimer;
        MainActivity.sessionTimerHolder[0].start();
    }

    // Set initial main timer text for first intervals
    public void setMainTimerText(){
        // Minutes to milliseconds; 90 gives 5,400,000 ms, shown as 01:30:00.
        long initialCountDownTextMillis = mainSessionTimer.countDownTime * 60 * 1000L;
        long hours = TimeUnit.MILLISECONDS.toHours(initialCountDownTextMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(initialCountDownTextMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(initialCountDownTextMillis));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(initialCountDownTextMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(initialCountDownTextMillis));
        mainSessionTimer.countdownTextView.setText("" + String.format("%02d:%02d:%02d", hours,
                minutes, seconds));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Register that timer is running
        MainActivity.counterRunning = true;

        // The display uses only minutes and seconds; 75,000 ms shows "01:15".
        long hours = TimeUnit.MILLISECONDS
                .toHours(millisUntilFinished);
        long minutes = TimeUnit.MILLISECONDS
                .toMinutes(millisUntilFinished)
                - TimeUnit.HOURS
                .toMinutes(TimeUnit.MILLISECONDS
                        .toHours(millisUntilFinished));
        long seconds = TimeUnit.MILLISECONDS
                .toSeconds(millisUntilFinished)
                - TimeUnit.MINUTES
                .toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(millisUntilFinished));

        countdownTextView.setText(sIntervalText + "\n" + String.format("%02d:%02d", minutes, seconds) +"\"");
    }
}
