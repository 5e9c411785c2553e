/*
 * Click handler on the meditation session screen that delegates entirely to the activity's
 * openUnlockFeatures, keeping no state beyond the activity reference.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.view.View;

class SessionPrimaryClick implements View.OnClickListener {
	// instance fields
	final MeditationSessionActivity activity;

	// constructor
	SessionPrimaryClick(MeditationSessionActivity mactivity) {
		activity = mactivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.openUnlockFeatures();
	}
}
