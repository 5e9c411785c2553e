/*
 * Tests the bell service. The repeat count is passed under KEY1 and the sound under KEY2, and the
 * player shadow plays a 200 ms clip. The main looper is advanced in steps to watch the service
 * play, pause, play again and stop itself. Sound 1 selects the custom clip kept in app file
 * storage.
 */
package com.fendevo.android.apps.simplemeditationtimer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fendevo.android.apps.simplemeditationtimer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayBellSoundServiceTest {

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * startCommand(0, 1) delivers the intent with no flags and start id 1.
     */
    private static PlayBellSoundService start(int repeats, int sound) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PlayBellSoundService.class)
                .putExtra("KEY1", repeats).putExtra("KEY2", sound);
        return Robolectric.buildService(PlayBellSoundService.class, intent).create().startCommand(0, 1).get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsThreeTimesWithPausesThenStops() {
        // Cumulative time runs 300, 3800, 7500, then 7800 ms. Each clip ends within 200 ms and
        // plays again after a pause of a few seconds, and the service stops itself only after the
        // third play. For three plays, playedCount ends at 2.
        PlayBellSoundService service = start(3, R.raw.gong);
        assertEquals(R.raw.gong, shadowOf(service.player).getSourceResId());
        assertTrue(service.player.isPlaying());
        idle(300);
        assertFalse(service.player.isPlaying());
        idle(3_500);
        assertTrue(service.player.isPlaying());
        idle(3_700);
        assertTrue(service.player.isPlaying());
        assertFalse(shadowOf(service).isStoppedBySelf());
        idle(300);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(2, service.playedCount);
    }

    @Test
    public void oneRepeatPlaysOnceAndTheCustomClipComesFromAppStorage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FileOutputStream out = app.openFileOutput("custom-clip.wav", Context.MODE_PRIVATE);
        out.write(new byte[]{1, 2, 3});
        out.close();
        File clip = app.getFileStreamPath("custom-clip.wav");

        // Sound 1 is played from custom-clip.wav in app storage. With a single repeat, the service
        // stops after one play and playedCount stays 0.
        PlayBellSoundService service = start(1, 1);
        assertEquals(Uri.fromFile(clip), shadowOf(service.player).getSourceUri());
        idle(300);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, service.playedCount);
    }

    @Test
    public void aMissingCustomClipStopsTheServiceWithoutPlaying() {
        // no clip file in app storage, so the player can't be prepared
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        PlayBellSoundService service = start(1, 1);
        // When the player can't be prepared, no player is kept and the service stops itself.
        assertNull(service.player);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
