package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.util.Log;

//runs on UI thread after status update fails upload to server
class LogoutFailureRunnable implements Runnable {

	// instance fields
	final GoogleLoginTask task;
	final String message;

	// constructor
	LogoutFailureRunnable(GoogleLoginTask googleLoginTask, String retmessage) {

		// retmessage is the message received from the server
		task = googleLoginTask;
		message = retmessage;
	}

	@Override
	public void run() {
		// Only writes the server text to the log and changes no view, so any thread could run it.
		Log.v("JSON RETURN: ", message);
	}

}
