/*
 * Drives the main timer screen on the paused Robolectric main looper, moving a virtual clock
 * forward to check countdowns, bells, session logging and the end screen. Each test writes its
 * settings to "VMTPrefsFile" before it builds MainActivity, because the screen reflects the values
 * that are present when it is built. Taps reach the arc buttons by their labels. Results are read
 * from the displayed text, from the service and activity starts the shadow application records,
 * and from the SessionStore rows. MainActivity keeps the running timer and the session flag in
 * static fields, so setUp clears them before every test.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.database.SessionStore;
import com.fendevo.android.apps.simplemeditationtimer.services.PlayBellSoundService;
import com.ogaclejapan.arclayout.ArcLayout;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same preferences file that the screens open, so values written here are what
        // MainActivity reads.
        prefs = app.getSharedPreferences("VMTPrefsFile", Context.MODE_PRIVATE);
        // Static fields outlive a single activity and a single test, so clearing them keeps one
        // test's session out of the next.
        MainActivity.activeTimers[0] = null;
        MainActivity.sessionRunning = false;
    }

    /**
     * Moves the main looper's clock forward by the given span and runs every task that falls due
     * in it, so timers fire without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Finds the arc button whose label equals the given text, such as "05", and clicks it. A label
     * that is not on the arc fails the test.
     */
    private static void tap(MainActivity activity, String minutes) {
        ArcLayout arc = activity.findViewById(R.id.arc_layout);
        for (int i = 0; i < arc.getChildCount(); i++) {
            Button button = (Button) arc.getChildAt(i);
            if (button.getText().toString().equals(minutes)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no arc button " + minutes);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads every logged session. Column 1 holds the minutes. Column 2 holds a stamp that must
     * start with today's date and "_", in the form "20261203_070000".
     */
    private List<Integer> loggedMinutes() {
        SessionStore store = new SessionStore(app).open();
        Cursor rows = store.getAllSessions();
        List<Integer> minutes = new ArrayList<>();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        while (rows.moveToNext()) {
            assertTrue(rows.getString(2).startsWith(today + "_"));
            minutes.add(rows.getInt(1));
        }
        rows.close();
        store.close();
        return minutes;
    }

    /**
     * Takes the oldest service start not yet read, or null if none was started. Each call consumes
     * one entry.
     */
    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Takes the next started activity and requires it to be the end screen. The -1 default shows
     * up if the minutes extra is missing.
     */
    private int endScreenMinutes() {
        Intent end = shadowOf(app).getNextStartedActivity();
        assertEquals(EndofSessionActivity.class.getName(), end.getComponent().getClassName());
        return end.getIntExtra("session_minutes", -1);
    }

    @Test
    public void timedSessionCountsDownRingsLogsAndShowsTheEnd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity, "05");
        // Tapping "05" loads five minutes as 00:05:00 and selects the lever05 drawable.
        assertEquals("00:05:00", text(activity, R.id.tv_countdown_watch));
        assertEquals(R.drawable.lever05, shadowOf(activity.leverView.getDrawable()).getCreatedFromResId());
        ArcLayout arc = activity.findViewById(R.id.arc_layout);
        // Only arc child 1 gets the pressed background, and child 2 stays plain.
        assertEquals(R.drawable.black_oval_pressed, shadowOf(arc.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.black_oval, shadowOf(arc.getChildAt(2).getBackground()).getCreatedFromResId());

        // The extra 500 ms steps past the one-minute tick, so the display has already moved to
        // 00:04:00.
        idle(60_500);
        assertEquals("00:04:00", text(activity, R.id.tv_countdown_watch));
        assertTrue(MainActivity.sessionRunning);

        // 60.5 s plus 4 minutes passes the five-minute end by half a second. The session has
        // stopped and the end bell has been started.
        idle(4 * 60_000);
        assertEquals("00:00:00", text(activity, R.id.tv_countdown_watch));
        assertFalse(MainActivity.sessionRunning);
        Intent bell = nextService();
        assertEquals(PlayBellSoundService.class.getName(), bell.getComponent().getClassName());
        // With no loop setting, KEY1 carries 1 and KEY2 carries the bells sound. The next test
        // shows that both come from preferences.
        assertEquals(1, bell.getIntExtra("KEY1", -1));
        assertEquals(R.raw.bells, bell.getIntExtra("KEY2", -1));
        // Exactly one row of 5 minutes is logged, and the end screen gets the same 5.
        assertEquals(Collections.singletonList(5), loggedMinutes());
        assertEquals(5, endScreenMinutes());
    }

    @Test
    public void endBellFollowsTheChosenSoundAndLoops() {
        // loopclipref is stored as the string "3" yet arrives in KEY1 as the int 3. soundclipref
        // is a resource id and is passed on unchanged.
        prefs.edit().putString("loopclipref", "3").putInt("soundclipref", R.raw.gong).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity, "05");
        idle(5 * 60_000 + 500);
        Intent bell = nextService();
        assertEquals(3, bell.getIntExtra("KEY1", -1));
        assertEquals(R.raw.gong, bell.getIntExtra("KEY2", -1));
    }

    @Test
    public void leadTimeCountsFirstThenRingsAndHandsOver() {
        // Each lead step is 10 seconds, so a value of 2 gives a 20-second lead before the timed
        // part starts.
        prefs.edit().putInt("leadtimekey", 2).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.leadingView.getVisibility());
        tap(activity, "05");
        // After 5.5 s the lead label shows 20 − 5 = 15 s left. The main countdown still waits at
        // 00:05:00, and no bell has rung yet.
        idle(5_500);
        assertEquals("Lead\n00:15\"", text(activity, R.id.tv_countdown_leading));
        assertEquals("00:05:00", text(activity, R.id.tv_countdown_watch));
        assertNull(nextService());

        // At 20.5 s the lead is over. The initial bell starts, and the lead label is back at its
        // full 20 s.
        idle(15_000);
        Intent bell = nextService();
        assertEquals(R.raw.initialbell, bell.getIntExtra("KEY2", -1));
        assertEquals("Lead\n00:20\"", text(activity, R.id.tv_countdown_leading));
        // From here the main countdown runs as in the plain case: one minute later it reads
        // 00:04:00, and the whole session logs 5 minutes. The lead is not counted.
        idle(60_000);
        assertEquals("00:04:00", text(activity, R.id.tv_countdown_watch));
        idle(4 * 60_000);
        assertEquals(Collections.singletonList(5), loggedMinutes());
        assertEquals(5, endScreenMinutes());
    }

    @Test
    public void autoRepeatWithIntervalRunsTheSessionTwice() {
        // Interval steps are also 10 seconds, so a value of 3 gives a 30-second break between
        // rounds.
        prefs.edit().putBoolean("autorepeatkey", true).putInt("intervaltimekey", 3).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.intervalView.getVisibility());
        tap(activity, "05");
        // After the first round one row is logged and the end bell rings. No end screen opens,
        // because the loop continues, and the interval label counts its 30 s.
        idle(5 * 60_000 + 500);
        assertEquals(Collections.singletonList(5), loggedMinutes());
        assertEquals(R.raw.bells, nextService().getIntExtra("KEY2", -1));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Interval\n00:30\"", text(activity, R.id.tv_countdown_interval));

        // When the break ends, the initial bell opens round two. Five minutes later a second row
        // of 5 is logged, and the end screen gets the total, 5 + 5 = 10.
        idle(30_000);
        assertEquals(R.raw.initialbell, nextService().getIntExtra("KEY2", -1));
        idle(5 * 60_000);
        assertEquals(List.of(5, 5), loggedMinutes());
        assertEquals(10, endScreenMinutes());
    }

    @Test
    public void autoRepeatWithoutIntervalRestartsAtOnce() {
        // Without an interval the next round starts at once: 1.5 s past the first end, the clock
        // already reads 00:04:59.
        prefs.edit().putBoolean("autorepeatkey", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity, "05");
        idle(5 * 60_000 + 1_500);
        assertEquals("00:04:59", text(activity, R.id.tv_countdown_watch));
        idle(5 * 60_000);
        assertEquals(List.of(5, 5), loggedMinutes());
        assertEquals(10, endScreenMinutes());
    }

    @Test
    public void zeroStopsTheRunningSession() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity, "10");
        idle(30_000);
        // Tapping "00" during a ten-minute session stops it immediately and clears the static
        // timer and flag.
        tap(activity, "00");
        assertEquals("00:00:00", text(activity, R.id.tv_countdown_watch));
        assertNull(MainActivity.activeTimers[0]);
        assertFalse(MainActivity.sessionRunning);
        // Waiting past the ten-minute mark shows that nothing was left running: the display is
        // unchanged, with no log row and no bell.
        idle(11 * 60_000);
        assertEquals("00:00:00", text(activity, R.id.tv_countdown_watch));
        assertTrue(loggedMinutes().isEmpty());
        assertNull(nextService());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows a warning toast.
        activity.onBackPressed();
        assertEquals(app.getString(R.string.back_exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2.1 s the warning window has passed, so this press counts as a new first press and
        // does not exit.
        idle(2_100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // A session is running when the exit below happens, so the exit is also seen to clear the
        // timer.
        tap(activity, "05");
        idle(1_000);
        // This press comes 1 s after the previous one, inside two seconds. The screen finishes,
        // the timer is cleared and the process is killed.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(MainActivity.activeTimers[0]);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void thePartialWakeLockKeepsOnlyARunningSessionAwake() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing with no session leaves the partial wake lock unheld.
        controller.pause();
        assertFalse(MainActivity.partialWakeLock.isHeld());
        controller.resume();
        tap(controller.get(), "05");
        idle(2_000);
        // With a session running, pausing leaves the partial wake lock held.
        controller.pause();
        assertTrue(MainActivity.partialWakeLock.isHeld());
        // Once the session ends, the lock is released while the screen stays paused.
        idle(5 * 60_000);
        assertFalse(MainActivity.partialWakeLock.isHeld());
    }

    @Test
    public void leavingARunningSessionForAnotherAppPostsTheNotice() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // from API 21 on the task list holds only this app's own tasks, whatever is in front
        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
        // Only this app's own task is listed, with MainActivity on top, and the app's process is
        // the only process.
        own.topActivity = new ComponentName(app, MainActivity.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setTasks(Collections.singletonList(own));
        activityManager.setProcesses(Collections.singletonList(process));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Leaving with no session running posts nothing.
        controller.pause().stop();
        assertEquals(0, shadowOf(notifications).size());

        // A session is started, and the stop below happens with the process importance left as it
        // was constructed. No notice follows.
        controller.restart().start().resume();
        tap(activity, "05");
        idle(2_000);
        // another of this app's screens in front
        controller.pause().stop();
        assertEquals(0, shadowOf(notifications).size());

        controller.restart().start().resume();
        // Marking the process as cached makes leaving look like a switch to another app, and the
        // notice is posted.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        controller.pause().stop();
        Notification notice = shadowOf(notifications).getNotification(0);
        assertEquals(app.getString(R.string.session_disrupted_title), shadowOf(notice).getContentTitle());
        // The notice sound is a resource URI built from the package name and a numeric resource
        // id.
        assertEquals("android.resource://" + app.getPackageName() + "/2131099655", notice.sound.toString());
        // The id is pinned as a number, so this checks that the number still names a raw resource.
        assertEquals("raw", app.getResources().getResourceTypeName(2131099655));
    }
}
