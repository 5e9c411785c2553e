package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.view.View;

// listens for button clicks and opens the meditation session screen
class StartSessionClick implements View.OnClickListener {

	// instance fields
	final MainActivity activity;

	// constructor
	StartSessionClick(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// open meditation session
		Intent intent = new Intent(activity, MeditationSessionActivity.class);
		// No flags are added, unlike the tutorial and unlock-features launches, which clear
		// activities above an existing instance.
		activity.startActivity(intent);
	}
}
