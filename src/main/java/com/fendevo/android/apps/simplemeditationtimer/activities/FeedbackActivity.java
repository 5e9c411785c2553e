/*
 * Collects a feedback message and an optional email, and refuses bad input on the fields
 * themselves before anything is sent. onCreate loads the layout, opens the "VMTPrefsFile"
 * preferences and gives the activity itself to the send button's FeedbackClickListener. The fields
 * here have package access, so that listener can read them. isInputValid marks the first failing
 * field with an error, and isNetworkAvailable reports whether any network is active.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.network.JsonHttpClient;

/**
 * Feedback screen: a message and an optional email, sent to the server by FeedbackSubmitTask.
 */
public class FeedbackActivity extends Activity {

	/**
	 * Static and not final: the server tests reassign it so that requests go to a local server.
	 */
	static String FEEDBACK_URL = "https://www.app-server.example/app_db_connect/json_submit_feedback.php";

	SharedPreferences prefs;
	JsonHttpClient apiClient = new JsonHttpClient();
	ProgressDialog progressDialog;
	EditText feedbackText;
	EditText emailText;

	/** The message is required; an email, when given, must be valid. */
	boolean isInputValid() {
		// The message is trimmed first, so a message of only spaces counts as empty and is
		// refused.
		if (feedbackText.getText().toString().trim().length() == 0) {
			feedbackText.setError(getResources().getString(R.string.eos_feedback_error_text));
			return false;
		}
		String email = emailText.getText().toString();
		// An empty email passes, which keeps the address optional. Any text that is entered must
		// match the platform email pattern.
		if (email.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			emailText.setError(getResources().getString(R.string.eos_error_email));
			return false;
		}
		return true;
	}

	boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager =
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the info is null, and that is read here as offline.
		return connectivityManager.getActiveNetworkInfo() != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		prefs = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);

		feedbackText = (EditText) findViewById(R.id.et_feedback_text);
		emailText = (EditText) findViewById(R.id.et_feedback_email);
		findViewById(R.id.btn_send_feedback).setOnClickListener(new FeedbackClickListener(this));
	}
}
