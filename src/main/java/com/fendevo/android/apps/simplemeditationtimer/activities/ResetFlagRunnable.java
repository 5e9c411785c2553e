package com.fendevo.android.apps.simplemeditationtimer.activities;

// resets the back-pressed flag
class ResetFlagRunnable implements Runnable {

	// instance fields
	final MainActivity activity;

	// constructor
	ResetFlagRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// After this, the next back press counts as the first again.
		activity.backPressedOnce = false;
	}

}
