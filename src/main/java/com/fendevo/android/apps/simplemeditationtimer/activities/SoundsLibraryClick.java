package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.view.View;

// listens for button clicks and opens the sounds library
class SoundsLibraryClick implements View.OnClickListener {

	// instance fields
	final MainActivity activity;

	// constructor
	SoundsLibraryClick(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// open sounds library
		Intent intent = new Intent(activity, SoundsLibraryActivity.class);
		// No intent flags are set, so the default launch behaviour for the sounds library applies.
		activity.startActivity(intent);
	}
}
