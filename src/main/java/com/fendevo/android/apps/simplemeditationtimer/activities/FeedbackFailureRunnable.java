package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.util.Log;

//runs on UI thread after failing to submit feedback
class FeedbackFailureRunnable implements Runnable {

	// instance fields
	final FeedbackSubmitTask task;
	final String message;

	// constructor
	FeedbackFailureRunnable(FeedbackSubmitTask feedbackSubmitTask,
			String retmessage) {

		// retmessage is the message received from the server
		task = feedbackSubmitTask;
		message = retmessage;
	}

	@Override
	public void run() {
		// Only writes the server text to the log and changes no view, so any thread could run it.
		Log.v("JSON RETURN: ", message);
	}

}
