package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.fendevo.android.apps.simplemeditationtimer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//submits feedback to MTP server in background thread
class FeedbackSubmitTask extends AsyncTask<String, Void, String> {

	// instance fields
	final FeedbackActivity activity;

	// constructor
	FeedbackSubmitTask(FeedbackActivity fActivity) {
		super();
		activity = fActivity;
	}

	// submit feedback to server
	protected String submitFeedback(String... params) {

		// get google user id
		activity.prefs = activity.getApplicationContext()
				.getSharedPreferences("VMTPrefsFile", Context.MODE_PRIVATE);
		// When no Google user id has been stored, this fixed default is sent in its place.
		String googleUserId = activity.prefs.getString("googleuserid",
				"00000000000000");

		// Building Parameters
		List<NameValuePair> rparams = new ArrayList<NameValuePair>();
		rparams.add(new BasicNameValuePair("googleuserid", googleUserId));
		rparams.add(new BasicNameValuePair("userfeedback", params[0]));
		// params[0] is the feedback text and params[1] the email, and both must be supplied. An
		// empty email is sent as "none", so the field is always present.
		if (params[1].length() > 0) {
			rparams.add(new BasicNameValuePair("useremail", params[1]));
		} else {
			rparams.add(new BasicNameValuePair("useremail", "none"));
		}

		// Note that submit feedback url accepts POST method
		JSONObject json = activity.apiClient.request(
				FeedbackActivity.FEEDBACK_URL, "POST", rparams);

		// log request and response
		Log.v("PARAMS to string", rparams.toString());
		// Runs on the background thread. Precondition: request returns an object, because a null
		// would throw here before any result is posted.
		Log.v("Create Response", json.toString());

		try {
			int success = json.getInt("success");
			String retmessage = json.getString("message");

			// Any value other than 1 counts as failure. A missing "success" or "message" key goes
			// to the catch and posts no runnable.
			if (success == 1) {
				// successfully submitted feedback
				activity.runOnUiThread(new FeedbackSuccessRunnable(
						FeedbackSubmitTask.this, retmessage));
				return retmessage;
			} else {
				// failed to submit, log server message
				activity.runOnUiThread(new FeedbackFailureRunnable(
						FeedbackSubmitTask.this, retmessage));
			}
		} catch (JSONException e) {
			// JSON processing error
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs on the UI thread after the background work. It shows the success toast and clears both
	 * fields only when the server answered success; otherwise the input stays for another try.
	 */
	protected void showResult(String serverMessage) {
		// dismiss the dialog once feedback submitted
		activity.progressDialog.dismiss();
		if (serverMessage == null) {
			return;
		}

		// prompt user that feedback submitted successfully
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.eof_feedback_oper_succ), Toast.LENGTH_LONG)
				.show();

		// clear activity views
		activity.feedbackText.setText("");
		activity.emailText.setText("");

	}

	// attempt to submit in background thread
	@Override
	protected String doInBackground(String... params) {
		return submitFeedback(params);
	}

	// runs after background thread completes
	@Override
	protected void onPostExecute(String serverMessage) {
		showResult(serverMessage);
	}

	/**
	 * Before starting background thread Show Progress Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Stored on the activity so showResult can dismiss it. Not cancelable, so the user stays
		// on the screen until the post completes.
		activity.progressDialog = new ProgressDialog(activity,
				R.style.CustomDialog);
		activity.progressDialog.setMessage(activity.getResources().getString(
				R.string.eos_feedback_dialog_text));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.setIndeterminateDrawable(activity
				.getResources().getDrawable(R.drawable.anim_home));
		activity.progressDialog.show();
	}
}
