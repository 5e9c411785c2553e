package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.view.View;

// listens for button clicks and opens the share/like screen
class ShareLikeClick implements View.OnClickListener {

	// instance fields
	final MainActivity activity;

	// constructor
	ShareLikeClick(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// open share/like screen
		Intent intent = new Intent(activity, ShareLikeActivity.class);
		// No intent flags are set, so the default launch behaviour for the share/like screen
		// applies.
		activity.startActivity(intent);
	}
}
