/*
 * Click handler on the share/like screen that launches the tutorial screen.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.view.View;

class OpenTutorialClick implements View.OnClickListener {
	// instance fields
	final ShareLikeActivity activity;

	// constructor
	OpenTutorialClick(ShareLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// open tutorial screen
		Intent intent = new Intent(activity, TutorialActivity.class);
		// If a tutorial screen is already in the task, CLEAR_TOP closes the activities above it
		// instead of stacking a second copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
