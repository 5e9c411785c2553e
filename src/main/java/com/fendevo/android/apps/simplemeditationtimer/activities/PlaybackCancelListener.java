/*
 * When the playback dialog is cancelled, releases the activity's shared mediaPlayer and then
 * dismisses the dialog, so that player must be recreated before further use.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.DialogInterface;

/**
 * Listener for when user taps outside the playback dialog.
 */
class PlaybackCancelListener implements DialogInterface.OnCancelListener {

  final SoundsLibraryActivity activity;

  PlaybackCancelListener(SoundsLibraryActivity activity) {
    this.activity = activity;
  }

  public void onCancel(DialogInterface dialogInterface) {
    activity.mediaPlayer.release();
    dialogInterface.dismiss();
  }
}
