/*
 * Checks where the splash screen leads once its delay ends. On the first launch it opens the
 * tutorial. After the tutorialdone flag is saved, it opens the main screen.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * Nothing may start by 3900 ms and an activity must have started by 4100 ms, which places the
     * splash delay between those two times.
     */
    private String launchAndWait() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensTutorialThenMainOnceDone() {
        assertEquals(TutorialActivity.class.getName(), launchAndWait());

        // The flag goes into the same preference file the second launch reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("VMTPrefsFile", Context.MODE_PRIVATE)
                .edit().putBoolean("tutorialdone", true).commit();
        assertEquals(MainActivity.class.getName(), launchAndWait());
    }
}
