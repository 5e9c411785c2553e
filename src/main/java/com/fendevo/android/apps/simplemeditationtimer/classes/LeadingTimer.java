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
 * Countdown run before the main session. On finish it rings the bell, restores its box and starts
 * the SessionTimer from the shared holder. It leaves the main display and the loop counter
 * untouched.
 */
public class LeadingTimer extends CountDownTimer implements SharedPrefsConst, SessionTimerConst, NotificationConst {

    Context context;
    TextView countdownTextView;
    MediaPlayer mMediaPlayer;
    String initialCountDownText;
    SessionTimer mainSessionTimer;
    PowerManager.WakeLock fullWakeLock;
    String sLeadingText;

    /**
     * @param mainSessionTimer timer object running main countdown
     * @param timerInitialSeconds initial time for the timer to countdown
     * @param timerTextView reference for the TextView box in the main activity
     */
    public LeadingTimer(SessionTimer mainSessionTimer, int timerInitialSeconds, TextView timerTextView) {
        // Seconds to milliseconds with one-second ticks; 10 gives 10,000 ms.
        super(timerInitialSeconds * 1000L, 1000L);
        this.mainSessionTimer = mainSessionTimer;
        this.context = mainSessionTimer.context;
        this.countdownTextView = timerTextView;
        // Uses the session's context and wake lock.
        this.fullWakeLock = mainSessionTimer.fullWakeLock;

        // Set background resource
        countdownTextView.setBackgroundResource(R.drawable.rounded_corner_timer_box_active);
        // Set text color
        countdownTextView.setTextColor(context.getResources().getColor(R.color.mtp_black));
        // Save initial count down text
        initialCountDownText = (String) countdownTextView.getText();
        // Save leading text
        sLeadingText = context.getResources().getString(R.string.main_activity_leading_box_text);
    }

    @Override
    public void onFinish() {
        // Acquire full wake lock to prevent screen to turn off
        fullWakeLock.acquire();

        // Register that timer just stopped
        MainActivity.counterRunning = false;

        // Ring bell
        mMediaPlayer = MediaPlayer.create(context, R.raw.initialbell);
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

        // Cancel the leading timer
        if(MainActivity.sessionTimerHolder[0] != null) {
            // The holder still points at this timer, so this cancels the finishing countdown
            // itself.
            MainActivity.sessionTimerHolder[0].cancel();
            MainActivity.sessionTimerHolder[0] = null;
        }

        // Release wakelock after leading countdown
        if(fullWakeLock.isHeld()) fullWakeLock.release();

        // Launch main countdown timer
        MainActivity.sessionTimerHolder[0] = mainSessionTimer;
        MainActivity.sessionTimerHolder[0].start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Register that timer is running
        MainActivity.counterRunning = true;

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

        // Shows minutes and seconds only; 45,000 ms displays "00:45".
        countdownTextView.setText(sLeadingText + "\n" + String.format("%02d:%02d", minutes, seconds) +"\"");
    }

}
