/*
 * Plays the raw initialbell sound once through a new MediaPlayer built from the application
 * context, and releases that player in its own completion listener, so each run frees the player
 * it created once the sound ends.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.media.MediaPlayer;

import com.fendevo.android.apps.simplemeditationtimer.R;

/**
 * Runnable that plays the 'Begin Meditation' bell.
 */
class PlayInitialBellTask implements Runnable {

  final SplashActivity activity;

  PlayInitialBellTask(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    MediaPlayer mMediaPlayer;
    mMediaPlayer
        = MediaPlayer
        .create(activity.getApplicationContext(),
                R.raw.initialbell);
    mMediaPlayer.start();
    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
      }
    });
  }
}
