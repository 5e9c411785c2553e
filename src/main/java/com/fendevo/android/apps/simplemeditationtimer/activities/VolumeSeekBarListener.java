package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * Listener for SoundsLibraryActivity that processes the volume-slider
 */
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

  final SoundsLibraryActivity activity;

  VolumeSeekBarListener(SoundsLibraryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean userInteracted) {
    // SNAP THE PROGRESS TO THE VOLUME STEP AND APPLY IT
    activity.selectedVolume = (activity.volumeStep * Math.round(((float) progress / activity.volumeStep)));
    // Setting an exact multiple fires this callback again, which computes the same value, so it
    // settles.
    seekBar.setProgress(activity.selectedVolume);
    activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity.selectedVolume, 0);

    activity.updateVolumeIcon(activity.selectedVolume);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // intentional no-op
  }

  /**
   * The volume is saved once, when the drag ends, not on every change.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // SAVE THE CHOSEN VOLUME TO PREFERENCES WITH "INT soundvolume"
    activity.preferences = activity.getSharedPreferences(
        "VMTPrefsFile", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = activity.preferences.edit();
    editor.putInt("soundvolume", activity.selectedVolume);
    editor.commit();
  }
}
