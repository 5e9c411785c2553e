/*
 * Tests the sounds library screen. The media player shadow is given a fixed clip so any source can
 * be prepared, and every choice is read back from the VMTPrefsFile preferences. Built-in clips,
 * loop counts and volume are saved, and the saved choices are shown highlighted when the screen is
 * opened again. The custom clip button either leads to the unlock screen or, once unlocked, opens
 * a file chooser. The chosen file is copied into app storage, played and saved as clip 1.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.SeekBar;

import com.fendevo.android.apps.simplemeditationtimer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundsLibraryActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // MediaInfo(200, 0) gives every source a 200 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VMTPrefsFile", Context.MODE_PRIVATE);
    }

    private static SoundsLibraryActivity openFromMain() {
        return Screens.open(MainActivity.class, R.id.btn_sounds_library, SoundsLibraryActivity.class);
    }

    /**
     * Reads a view's background as a plain colour, so the highlight must be a ColorDrawable or the
     * cast fails.
     */
    private static int background(SoundsLibraryActivity library, int id) {
        return ((ColorDrawable) library.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void builtInClipsPlayAndAreSavedAndHighlighted() {
        SoundsLibraryActivity library = openFromMain();
        // Each pair holds a button id and the raw clip that button should play and store. The ding
        // button is paired with R.raw.bing.
        int[][] clips = {{R.id.btn_sound_clip_bells, R.raw.bells}, {R.id.btn_sound_clip_rings, R.raw.rings},
                {R.id.btn_sound_clip_gong, R.raw.gong}, {R.id.btn_sound_clip_ding, R.raw.bing},
                {R.id.btn_sound_clip_bowl, R.raw.bowl}, {R.id.btn_sound_clip_single_bell, R.raw.bell},
                {R.id.btn_sound_clip_bicycle, R.raw.bicycle}};
        for (int[] clip : clips) {
            library.findViewById(clip[0]).performClick();
            assertEquals(clip[1], shadowOf(library.mediaPlayer).getSourceResId());
            assertTrue(library.mediaPlayer.isPlaying());
            // Both the clip's raw id and the button's label are saved.
            assertEquals(clip[1], prefs.getInt("soundclipref", -1));
            assertEquals(((Button) library.findViewById(clip[0])).getText().toString(), prefs.getString("soundcliprefname", null));
        }
        // After all seven clicks, bicycle is the last one stored, so a fresh screen shows it in
        // black and leaves bells white.
        SoundsLibraryActivity reopened = openFromMain();
        int black = library.getResources().getColor(R.color.mtp_black);
        assertEquals(black, background(reopened, R.id.btn_sound_clip_bicycle));
        assertEquals(library.getResources().getColor(R.color.white), background(reopened, R.id.btn_sound_clip_bells));
    }

    @Test
    public void loopButtonsSaveTheirCount() {
        SoundsLibraryActivity library = openFromMain();
        int[] loops = {R.id.btn_sound_loop_times_1, R.id.btn_sound_loop_times_2, R.id.btn_sound_loop_times_3};
        // Clicking loop button i saves its count as text, from "1" to "3".
        for (int i = 0; i < loops.length; i++) {
            library.findViewById(loops[i]).performClick();
            assertEquals(String.valueOf(i + 1), prefs.getString("loopclipref", null));
        }
        SoundsLibraryActivity reopened = openFromMain();
        // With 3 saved last, the chosen loop button has white text and an unchosen one has black
        // text.
        assertEquals(reopened.getResources().getColor(R.color.white), reopened.loopTimes3Button.getCurrentTextColor());
        assertEquals(reopened.getResources().getColor(R.color.mtp_black), reopened.loopTimes1Button.getCurrentTextColor());
    }

    @Test
    public void volumeSnapsToStepsOfThreeAndIsSavedOnRelease() {
        SoundsLibraryActivity library = openFromMain();
        SeekBar volume = library.findViewById(R.id.volume_seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(volume).getOnSeekBarChangeListener();
        // Tracking is started first, as during a drag. The volume is therefore expected to reach
        // preferences only when onStopTrackingTouch runs.
        listener.onStartTrackingTouch(volume);
        // Progress 7 is expected to settle on 6, a step of three, and the music stream volume is
        // set to the same value.
        volume.setProgress(7);
        assertEquals(6, volume.getProgress());
        assertEquals(6, library.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // At level 6 the volume-down icon is shown.
        assertEquals(R.drawable.ico_volume_down, shadowOf(library.volumeLevelIcon.getDrawable()).getCreatedFromResId());
        // The -1 default shows that nothing has been saved while the drag is still in progress.
        assertEquals(-1, prefs.getInt("soundvolume", -1));
        listener.onStopTrackingTouch(volume);
        assertEquals(6, prefs.getInt("soundvolume", -1));
    }

    @Test
    public void lockedCustomClipOpensTheUnlockScreen() {
        // No unlock flag is set here, so the custom clip is locked.
        SoundsLibraryActivity library = openFromMain();
        library.findViewById(R.id.btn_sound_clip_custom).performClick();
        assertEquals(UnlockFeaturesActivity.class.getName(),
                shadowOf(library).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // No chooser dialog appears while the clip is locked.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unlockedCustomClipIsPickedCopiedPlayedAndSaved() throws Exception {
        prefs.edit().putBoolean("featuresunlocked", true).commit();
        // External storage gets a folder, a song with an upper-case .MP3 extension, a text file,
        // and a file that is deleted after it is listed.
        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "Music").mkdirs();
        File song = new File(storage, "Song.MP3");
        FileOutputStream out = new FileOutputStream(song);
        out.write(new byte[]{7, 8, 9});
        out.close();
        new File(storage, "notes.txt").createNewFile();
        File gone = new File(storage, "Gone.mp3");
        gone.createNewFile();

        SoundsLibraryActivity library = openFromMain();
        library.findViewById(R.id.btn_sound_clip_custom).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(chooser).getItems());
        // Folders, including the ".." entry, are listed along with the song. The text file is
        // filtered out.
        assertTrue(items.containsAll(Arrays.asList("..", "Music", "Song.MP3")));
        assertFalse(items.contains("notes.txt"));

        // a file removed after the listing can't be copied, so nothing plays and nothing is saved
        gone.delete();
        shadowOf(chooser).clickOnItem(items.indexOf("Gone.mp3"));
        assertNull(library.mediaPlayer);
        assertEquals(-1, prefs.getInt("soundclipref", -1));
        // nor is a copy that the player can't read
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        shadowOf(chooser).clickOnItem(items.indexOf("Song.MP3"));
        assertNull(library.mediaPlayer);
        assertEquals(-1, prefs.getInt("soundclipref", -1));
        // Restores a playable clip so the final pick can succeed.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));

        shadowOf(chooser).clickOnItem(items.indexOf("Song.MP3"));
        // The pick is copied byte for byte to custom-clip.wav in app file storage and played from
        // there. The saved clip ref becomes 1, not a raw resource id.
        File copy = library.getFileStreamPath("custom-clip.wav");
        assertTrue(Arrays.equals(new byte[]{7, 8, 9}, Files.readAllBytes(copy.toPath())));
        assertEquals(Uri.fromFile(copy), shadowOf(library.mediaPlayer).getSourceUri());
        assertEquals(1, prefs.getInt("soundclipref", -1));
        assertEquals(library.getResources().getColor(R.color.mtp_black), background(library, R.id.btn_sound_clip_custom));
    }
}
