/*
 * Checks that a chooser in directory mode reports the folder it is showing to its listeners when
 * the positive button is pressed.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

    @Test
    public void selectDirectoryReportsTheFolderShown() {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        FileChooser chooser = new FileChooser(Robolectric.buildActivity(Activity.class).setup().get(), music);
        chooser.selectDirectoryMode = true;
        List<File> selected = new ArrayList<>();
        // Every file reported to the listener is collected in order.
        chooser.addFileListener(selected::add);
        ((AlertDialog) chooser.createDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the click run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(music), selected);
    }
}
