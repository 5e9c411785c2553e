/*
 * Click handler on the share/like screen that launches the unlock-features screen.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.view.View;

class OpenUnlockFeaturesClick implements View.OnClickListener {
	// instance fields
	final ShareLikeActivity activity;

	// constructor
	OpenUnlockFeaturesClick(ShareLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// open unlock features screen
		Intent intent = new Intent(activity, UnlockFeaturesActivity.class);
		// If that screen is already in the task, CLEAR_TOP closes the activities above it rather
		// than piling another copy onto the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
