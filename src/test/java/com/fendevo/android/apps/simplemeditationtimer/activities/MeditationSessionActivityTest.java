/*
 * Tests the session setup screen, opened from the main screen's button, which sets the lead time,
 * the interval and the loop. While features are locked, the sliders are off and both lock icons
 * lead to UnlockFeaturesActivity. Once unlocked, slider drags and toggle clicks are saved to
 * "VMTPrefsFile" right away, and a MainActivity built afterwards shows them. Each slider step
 * stands for 10 seconds.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MeditationSessionActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VMTPrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * Opens the setup screen the way a user does: it clicks the main screen's session button, then
     * builds the activity from the intent that click started.
     */
    private static MeditationSessionActivity openFromMain() {
        return Screens.open(MainActivity.class, R.id.btn_meditation_session, MeditationSessionActivity.class);
    }

    /**
     * Imitates a finger drag by calling the bar's listener around setProgress: start tracking,
     * then the new progress, then stop tracking.
     */
    private static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void lockedSetupSendsTheLocksToTheUnlockScreenAndRestartsOnReturn() {
        MeditationSessionActivity setup = openFromMain();
        // Without "featuresunlocked", both sliders are disabled and the lead time text is gray.
        assertFalse(setup.leadingSeekBar.isEnabled());
        assertFalse(setup.intervalSeekBar.isEnabled());
        assertEquals(setup.getResources().getColor(R.color.mtp_gray), setup.leadingTimeText.getCurrentTextColor());

        // Each lock icon starts UnlockFeaturesActivity for a result with request code 1.
        for (int lock : new int[]{R.id.img_lock1, R.id.img_lock2}) {
            setup.findViewById(lock).performClick();
            ShadowActivity.IntentForResult forResult = shadowOf(setup).getNextStartedActivityForResult();
            assertEquals(UnlockFeaturesActivity.class.getName(), forResult.intent.getComponent().getClassName());
            assertEquals(1, forResult.requestCode);
        }

        // An OK result from the unlock screen makes the setup screen start a new copy of itself
        // and finish.
        shadowOf(setup).receiveResult(new Intent(setup, UnlockFeaturesActivity.class), Activity.RESULT_OK, null);
        assertEquals(MeditationSessionActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void unlockedSetupSavesLeadIntervalAndLoopForTheMainScreen() {
        // With features unlocked the lock is hidden and the lead slider works. The interval slider
        // stays off until the loop toggle is on.
        prefs.edit().putBoolean("featuresunlocked", true).commit();
        MeditationSessionActivity setup = openFromMain();
        assertEquals(View.GONE, setup.findViewById(R.id.img_lock1).getVisibility());
        assertTrue(setup.leadingSeekBar.isEnabled());
        assertFalse(setup.intervalSeekBar.isEnabled());

        // Progress 3 at 10 s a step is 30 s, shown as "00:30\"". The value is saved under
        // leadtimekey as the step count 3, not as seconds.
        drag(setup.leadingSeekBar, 3);
        assertEquals("00:30\"", setup.leadingTimeText.getText().toString());
        assertEquals(3, prefs.getInt("leadtimekey", -1));

        // Turning the loop on saves autorepeatkey and enables the interval slider.
        setup.loopToggle.performClick();
        assertTrue(prefs.getBoolean("autorepeatkey", false));
        assertTrue(setup.intervalSeekBar.isEnabled());
        // 9 steps make 90 s, shown as "01:30\"" and saved as 9.
        drag(setup.intervalSeekBar, 9);
        assertEquals("01:30\"", setup.intervalTimeText.getText().toString());
        assertEquals(9, prefs.getInt("intervaltimekey", -1));

        // A main screen built now reads the saved values: the lead label, the interval label and
        // the loop indicator are all visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.leadingView.getVisibility());
        assertEquals("Lead\n00:30\"", main.leadingView.getText().toString());
        assertEquals(View.VISIBLE, main.intervalView.getVisibility());
        assertEquals("Interval\n01:30\"", main.intervalView.getText().toString());
        assertEquals(View.VISIBLE, main.loopIndicator.getVisibility());

        // Turning the loop off again disables the interval slider, and a newly built main screen
        // hides the interval label.
        setup.loopToggle.performClick();
        assertFalse(prefs.getBoolean("autorepeatkey", true));
        assertFalse(setup.intervalSeekBar.isEnabled());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, main.intervalView.getVisibility());
    }

    @Test
    public void savedValuesAreShownOnReopening() {
        // The saved 30 and 12 are step counts: 300 s shows as "05:00\"" and 120 s as "02:00\"".
        prefs.edit().putBoolean("featuresunlocked", true).putBoolean("autorepeatkey", true)
                .putInt("leadtimekey", 30).putInt("intervaltimekey", 12).commit();
        MeditationSessionActivity setup = openFromMain();
        assertEquals(30, setup.leadingSeekBar.getProgress());
        assertEquals("05:00\"", setup.leadingTimeText.getText().toString());
        assertEquals("02:00\"", ((TextView) setup.findViewById(R.id.tv_interval_time)).getText().toString());
        // With autorepeat saved as on, the toggle starts checked and the interval slider is
        // enabled.
        assertTrue(setup.loopToggle.isChecked());
        assertTrue(setup.intervalSeekBar.isEnabled());
    }
}
