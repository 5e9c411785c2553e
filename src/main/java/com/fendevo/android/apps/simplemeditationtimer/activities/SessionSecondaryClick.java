/*
 * Second session-screen click handler that behaves exactly like the primary one: every click calls
 * the activity's openUnlockFeatures.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.view.View;

class SessionSecondaryClick implements View.OnClickListener {
	// instance fields
	final MeditationSessionActivity activity;

	// constructor
	SessionSecondaryClick(MeditationSessionActivity mactivity) {
		activity = mactivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.openUnlockFeatures();
	}
}
