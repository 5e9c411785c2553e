package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.fendevo.android.apps.simplemeditationtimer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// posts user status to MTP server, then restarts activity
class GoogleLoginTask extends AsyncTask<String, Void, String> {

	// instance fields
	final UnlockFeaturesActivity activity;

	// constructor
	GoogleLoginTask(UnlockFeaturesActivity uactivity) {
		super();
		activity = uactivity;
	}

	// post user status to server
	protected String postUserStatus(String... params) {

		// Building Parameters
		List<NameValuePair> rparams = new ArrayList<NameValuePair>();
		rparams.add(new BasicNameValuePair("userid", activity.userId));
		rparams.add(new BasicNameValuePair("username", activity.displayName));
		// params[0] is the status string, such as "logout" from the sign-out callback. Calling
		// execute with no argument throws here.
		rparams.add(new BasicNameValuePair("userstatus", params[0]));

		// login url accepts POST method
		JSONObject json = activity.appSettings.request(
				UnlockFeaturesActivity.LOGIN_URL, "POST", rparams);

		// log request and response
		Log.v("PARAMS to string", rparams.toString());
		// Runs on the background thread. Precondition: request returns an object, because a null
		// would throw here before any result is posted.
		Log.v("Create Response", json.toString());

		try {
			int success = json.getInt("success");
			String retmessage = json.getString("message");

			// Any value other than 1 counts as failure. A missing "success" or "message" key lands
			// in the catch and posts nothing.
			if (success == 1) {
				// successfully posted, log server message
				activity.runOnUiThread(new LogoutSuccessRunnable(
						GoogleLoginTask.this, retmessage));
			} else {
				// failed to post, log server message
				activity.runOnUiThread(new LogoutFailureRunnable(
						GoogleLoginTask.this, retmessage));
			}
		} catch (JSONException e) {
			// JSON processing error
			e.printStackTrace();
		}
		// Always null. restartActivity ignores the value and restarts the screen whatever the
		// server answered.
		return null;
	}

	protected void restartActivity(String file_url) {
		// dismiss the dialog once status posted
		activity.progressDialog.dismiss();

		// restart activity
		Intent intent = activity.getIntent();
		// finish followed by start with the activity's own intent recreates the screen. The flag
		// suppresses the transition animation.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.finish();
		activity.startActivity(intent);

	}

	// post status in background thread
	@Override
	protected String doInBackground(String... params) {
		return postUserStatus(params);
	}

	// runs after background thread completes
	@Override
	protected void onPostExecute(String file_url) {
		restartActivity(file_url);
	}

	/**
	 * Before starting background thread Show Progress Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Stored on the activity so restartActivity can dismiss it. Not cancelable, so the user
		// waits until the post completes.
		activity.progressDialog = new ProgressDialog(activity,
				R.style.CustomDialog);
		activity.progressDialog.setMessage(activity.getResources().getString(
				R.string.advanced_features_processing));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.setIndeterminateDrawable(activity
				.getResources().getDrawable(R.drawable.anim_home));
		activity.progressDialog.show();
	}
}
