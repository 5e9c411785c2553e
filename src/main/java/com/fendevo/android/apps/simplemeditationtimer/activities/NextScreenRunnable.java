/*
 * Leaves the splash screen: run opens MainActivity when activity.tutorialDone is set and
 * TutorialActivity otherwise, starts it with FLAG_ACTIVITY_CLEAR_TOP, then finishes the splash
 * activity so it does not stay behind.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;

class NextScreenRunnable implements Runnable {

  final SplashActivity activity;

  NextScreenRunnable(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Intent intent;
    if(activity.tutorialDone)
    {
      // CALL THE MAIN APP ACTIVITY
      intent = new Intent(activity, MainActivity.class);
    }
    else
    {
      // CALL THE TUTORIAL INSTRUCTION ACTIVITY
      intent = new Intent(activity, TutorialActivity.class);
    }

    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);

    // KILL THIS ACTIVITY
    activity.finish();
  }
}
