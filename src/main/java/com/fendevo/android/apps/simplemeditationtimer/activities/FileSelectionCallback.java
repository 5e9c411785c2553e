/*
 * Hands a file picked in a file chooser to SoundsLibraryActivity: onDirectoryChanged turns the
 * File's path into a Uri and passes it, with the view given at construction, to
 * activity.loadCustomClip.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.fendevo.android.apps.simplemeditationtimer.database.DirectoryChangeListener;

import java.io.File;

/**
 * Callback invoked by FileChooser dialog to announce selected file.
 */
class FileSelectionCallback implements DirectoryChangeListener {

  final SoundsLibraryActivity activity;
  final View view;

  FileSelectionCallback(SoundsLibraryActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onDirectoryChanged(File selectedFile) {
    // Uri.parse reads the plain path text, so a path such as /sdcard/a.mp3 gives a Uri with no
    // scheme.
    Uri audioFileUri = Uri.parse(selectedFile.toString());
    Log.i(this.getClass().getName(), "selected file " + selectedFile.toString());
    activity.loadCustomClip(audioFileUri, view);
  }
}
