/*
 * Counts down a meditation session of countDownTime minutes, ticking each second and writing
 * HH:MM:SS into the main text view. onFinish resets the arc buttons and lever images, records the
 * session in the database and then chooses the next step. If auto-repeat is on and only one run is
 * done, it starts one more run, led by an IntervalTimer when an interval is set. Otherwise it
 * opens EndofSessionActivity with the total minutes. It shares MainActivity.sessionTimerHolder[0]
 * and counterRunning with IntervalTimer and LeadingTimer, which also read its package-private
 * fields, and IntervalTimer increments sessionLoopCounter.
 */
package com.fendevo.android.apps.simplemeditationtimer.classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.activities.EndofSessionActivity;
import com.fendevo.android.apps.simplemeditationtimer.activities.MainActivity;
import com.fendevo.android.apps.simplemeditationtimer.db.DBManager;
import com.fendevo.android.apps.simplemeditationtimer.interfaces.NotificationConst;
import com.fendevo.android.apps.simplemeditationtimer.interfaces.SessionTimerConst;
import com.fendevo.android.apps.simplemeditationtimer.interfaces.SharedPrefsConst;
import com.ogaclejapan.arclayout.ArcLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SessionTimer extends CountDownTimer implements SharedPrefsConst, SessionTimerConst, NotificationConst {

    Context context;
    TextView countdownTextView;
    MediaPlayer mMediaPlayer;
    ArcLayout arcLayout;
    ImageView iv_lever;
    ImageView iv_timer;
    /**
     * Starts at 1 and allows at most one repeat. Without an interval it goes 1 to 2, and the next
     * finish ends the session. With an interval, onFinish makes it 2 and IntervalTimer.onFinish
     * makes it 3, which also ends the session.
     */
    int sessionLoopCounter = 1;
    /**
     * Session length in minutes, used for the display, the database row, the lever drawable name
     * and the button highlighting.
     */
    int countDownTime;
    PowerManager.WakeLock fullWakeLock;
    Intent soundIntent;
    private DBManager dbManager;
    SharedPreferences sharedPrefs;
    TextView tvIntervalTimer;
    final String sLogClass = "VMT - SessionTimer";

    public SessionTimer(int timeRemaining, Context context, TextView countdownText,
                        ArcLayout arcLayout, ImageView iv_lever, ImageView iv_timer,
                        PowerManager.WakeLock fullWakeLock, SharedPreferences sharedPrefs,
                        TextView tvIntervalTimer) {

        // Converts minutes to milliseconds, so 20 gives 1,200,000 ms, with one tick each 1000 ms.
        super(timeRemaining * 60 * 1000L, 1000L);
        this.context = context;
        this.countdownTextView = countdownText;
        this.arcLayout = arcLayout;
        this.iv_lever = iv_lever;
        this.iv_timer = iv_timer;
        this.countDownTime = timeRemaining;
        this.fullWakeLock = fullWakeLock;
        this.sharedPrefs = sharedPrefs;
        this.tvIntervalTimer = tvIntervalTimer;

        // Set initial text for main timer
        setMainTimerText();
    }

    @Override
    public void onFinish() {
        // Acquire full wake lock to prevent screen to turn off
        fullWakeLock.acquire();

        // Register that timer just stopped
        MainActivity.counterRunning = false;

        // Write out zeroed out time on session timer display
        countdownTextView.setText("00:00:00");

        // Reset meditation time buttons and lever graphics
        int arcButtonCounter = arcLayout.getChildCount();
        Button currentArcButton;
        // Every arc child is cast to Button, so the layout must hold only Buttons.
        for (int i = 0; i < arcButtonCounter; i++) {
            currentArcButton = (Button) (arcLayout.getChildAt(i));
            currentArcButton.setBackgroundResource(R.drawable.black_oval);
        }
        iv_timer.setImageResource(R.drawable.timerdevice_off);
        iv_lever.setImageResource(R.drawable.lever00);

        // Add session entry into database
        String sessionDate = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // A new DBManager is opened and closed around each insert. Each finished run adds its own
        // row, dated with local time as yyyyMMdd_HHmmss.
        dbManager = new DBManager(context);
        dbManager.open();
        dbManager.insertMeditationSession(countDownTime, sessionDate);
        dbManager.close();

        // Release wakelock after countdown
        if(fullWakeLock.isHeld()) fullWakeLock.release();

        // If Auto-Repeat activated, launch countdown
        // again, otherwise launch "end-of-session" activity
        boolean shouldLoop = sharedPrefs.getBoolean("autorepeatkey", false);
        // A missing autorepeatkey counts as false.
        if (shouldLoop) {
            if (sessionLoopCounter < 2) {

                // Increment session loop counter
                sessionLoopCounter++;

                // Highlight time chosen on arclayout buttons
                int arcLayoutButtonCount = arcLayout.getChildCount();
                Button currentArcLayoutButton;

                for (int j = 0; j < arcLayoutButtonCount; j++) {
                    currentArcLayoutButton = (Button) (arcLayout.getChildAt(j));
                    // Presses every button whose numeric label is at most countDownTime. Labels 5,
                    // 10, 15 and 20 with 15 minutes press 5, 10 and 15. A label that is not an
                    // integer throws NumberFormatException.
                    if (Integer.parseInt((String) currentArcLayoutButton.getText()
                            .toString()) <= countDownTime) {
                        currentArcLayoutButton
                                .setBackgroundResource(R.drawable.black_oval_pressed);
                    } else {
                        currentArcLayoutButton
                                .setBackgroundResource(R.drawable.black_oval);
                    }
                }

                // Builds the drawable name from two-digit minutes, so 5 gives "lever05". If no
                // such drawable exists, getIdentifier returns 0.
                String sTempLeverFileName = "lever"
                        + String.format("%02d", countDownTime);

                int leverImageID = context.getResources().getIdentifier(
                        sTempLeverFileName, "drawable", context.getPackageName());
                iv_lever.setImageResource(leverImageID);
                iv_timer.setImageResource(R.drawable.timerdevice_on);

                // If an interval is set, ring the bell and start the interval
                // timer first, otherwise start the session timer.
                int sIntervalTime = sharedPrefs.getInt("intervaltimekey", 0);
                // The stored value times 10 gives IntervalTimer's seconds, so 3 gives 30 seconds.
                // The default of 0 skips the interval.
                if (sIntervalTime > 0) {
                    // Play sound indicating successful start
                    mMediaPlayer = MediaPlayer.create(context, R.raw.initialbell);
                    mMediaPlayer.start();
                    // The bell's player releases itself once playback completes.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mMediaPlayer.release();
                        }
                    });

                    // Start countdown with interval timer
                    IntervalTimer intervalCountdown = new IntervalTimer(this,
                            sIntervalTime * 10, tvIntervalTimer);
                    // IntervalTimer.onFinish later cancels this holder entry and starts this
                    // SessionTimer again.
                    MainActivity.sessionTimerHolder[0] = intervalCountdown;
                    MainActivity.sessionTimerHolder[0].start();
                } else {
                    // Calling start() again on the same instance restarts the full duration.
                    MainActivity.sessionTimerHolder[0] = this;
                    MainActivity.sessionTimerHolder[0].start();
                }
            } else {
                // Two runs are complete, so 20-minute runs report 40 minutes.
                launchEndofSessionActivity(countDownTime * 2);
            }
        } else {
            launchEndofSessionActivity(countDownTime);
        }
    }

    public void launchEndofSessionActivity(Integer sessionTime) {
        Intent endofSession = new Intent(context.getApplicationContext(),
                EndofSessionActivity.class);
        endofSession.putExtra("session_minutes", sessionTime);
        // The loop clip is stored as a string and parsed to an int, defaulting to 1. The sound
        // clip is stored as an int resource id, defaulting to R.raw.bells.
        endofSession.putExtra("KEY1", Integer.parseInt(sharedPrefs.getString(
                "loopclipref", "1")));
        endofSession.putExtra("KEY2",
                sharedPrefs.getInt("soundclipref", R.raw.bells));

        // Needed because the given context may not be an Activity.
        endofSession.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(endofSession);
    }

    // Set initial main timer text
    public void setMainTimerText() {

        // For example, 90 minutes is 5,400,000 ms, which gives 1 hour, 90 - 60 = 30 minutes and 0
        // seconds, shown as "01:30:00".
        long initialCountDownTextMillis = countDownTime * 60 * 1000L;
        long hours = TimeUnit.MILLISECONDS.toHours(initialCountDownTextMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(initialCountDownTextMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(initialCountDownTextMillis));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(initialCountDownTextMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(initialCountDownTextMillis));
        countdownTextView.setText(""
                + String.format("%02d:%02d:%02d", hours, minutes, seconds));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Register that timer is running
        MainActivity.counterRunning = true;

        // For example, 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds,
        // shown as "01:02:05".
        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));

        countdownTextView.setText(""
                + String.format("%02d:%02d:%02d", hours, minutes, seconds));
    }
}
