/*
 * Once a sound plays to its end, releases the MediaPlayer passed to the callback, not
 * activity.mediaPlayer, and then dismisses the ProgressDialog supplied at construction.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

/**
 * Listener for when sound completes playback before dialog cancelled.
 */
class SoundCompletionDismissListener implements MediaPlayer.OnCompletionListener {

  final SoundsLibraryActivity activity;
  final ProgressDialog progressDialog;

  SoundCompletionDismissListener(SoundsLibraryActivity activity, ProgressDialog progressDialog) {
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    mediaPlayer.release();
    progressDialog.dismiss();
  }
}
