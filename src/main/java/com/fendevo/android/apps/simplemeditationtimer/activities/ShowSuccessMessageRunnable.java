package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.util.Log;

//logs the server message on the UI thread after a successful upload
class ShowSuccessMessageRunnable implements Runnable {

	// instance fields
	final MeditationSyncTask task;
	final String message;

	// constructor
	ShowSuccessMessageRunnable(MeditationSyncTask meditationSyncTask, String msg) {

		// msg is the message received from the server
		task = meditationSyncTask;
		message = msg;
	}

	@Override
	public void run() {
		// Only writes the server text to the log under a fixed tag and changes no view, so any
		// thread could run it.
		Log.v("JSON RETURN: ", message);
	}

}
