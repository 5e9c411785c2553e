/*
 * Opens UnlockFeaturesActivity from SimpleLogActivity on click, with FLAG_ACTIVITY_CLEAR_TOP and
 * request code 1, so any result returns to SimpleLogActivity's onActivityResult.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.view.View;

/**
 * Listener for SimpleLogActivity that launches UnlockFeaturesActivity
 */
class UnlockFeaturesLauncherListener implements View.OnClickListener {

  final SimpleLogActivity activity;

  UnlockFeaturesLauncherListener(SimpleLogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    final Intent intent = new Intent(activity, UnlockFeaturesActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivityForResult(intent, 1);
  }
}
