package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.util.Log;

//runs on UI thread after submitting join
class JoinSuccessRunnable implements Runnable {

	// instance fields
	final JoinMailingListTask task;
	final String message;

	// constructor
	JoinSuccessRunnable(JoinMailingListTask joinMailingListTask,
			String retmessage) {

		// retmessage is the message received from the server
		task = joinMailingListTask;
		message = retmessage;
	}

	@Override
	public void run() {
		// Only writes the server text to the log and changes no view, so any thread could run it.
		Log.v("JSON RETURN: ", message);
	}

}
