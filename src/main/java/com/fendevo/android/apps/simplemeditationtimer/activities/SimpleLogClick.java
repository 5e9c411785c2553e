package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.view.View;

// listens for button clicks and opens the simple log
class SimpleLogClick implements View.OnClickListener {

	// instance fields
	final MainActivity activity;

	// constructor
	SimpleLogClick(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// open simple log
		Intent intent = new Intent(activity, SimpleLogActivity.class);
		// No intent flags are set, so the default launch behaviour for the simple log applies.
		activity.startActivity(intent);
	}
}
