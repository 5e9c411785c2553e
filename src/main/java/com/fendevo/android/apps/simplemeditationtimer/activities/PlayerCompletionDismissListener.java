/*
 * When playback ends, releases the MediaPlayer handed to the callback and dismisses the
 * ProgressDialog supplied at construction, so the dialog closes as the sound finishes.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

class PlayerCompletionDismissListener implements MediaPlayer.OnCompletionListener {

  final SoundsLibraryActivity activity;
  final ProgressDialog progressDialog;

  PlayerCompletionDismissListener(SoundsLibraryActivity activity, ProgressDialog progressDialog) {
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    player.release();
    progressDialog.dismiss();
  }
}
