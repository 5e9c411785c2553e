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

//submits join mailing list to MTP server in background thread
class JoinMailingListTask extends AsyncTask<String, Void, String> {

	// instance fields
	final JoinMailingListActivity activity;

	// constructor
	JoinMailingListTask(JoinMailingListActivity joinMailingListActivity) {
		super();
		activity = joinMailingListActivity;
	}

	// submit join to server
	protected String submitJoin(String... params) {

		// get google user id
		activity.prefs = activity.getApplicationContext()
				.getSharedPreferences("VMTPrefsFile", Context.MODE_PRIVATE);
		// When no Google user id has been stored, this fixed default is sent in its place.
		String googleUserId = activity.prefs.getString("googleuserid",
				"00000000000000");

		// Building Parameters
		List<NameValuePair> rparams = new ArrayList<NameValuePair>();
		rparams.add(new BasicNameValuePair("googleuserid", googleUserId));
		// params must hold name, email and language code in that order, as SubmitMailingListClick
		// passes them. Fewer than three throws here.
		rparams.add(new BasicNameValuePair("username", params[0]));
		rparams.add(new BasicNameValuePair("useremail", params[1]));
		rparams.add(new BasicNameValuePair("userlanguage", params[2]));

		// Note that submit join url accepts POST method
		JSONObject json = activity.apiClient.request(
				JoinMailingListActivity.JOIN_URL, "POST", rparams);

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
				// successfully submitted join
				activity.runOnUiThread(new JoinSuccessRunnable(
						JoinMailingListTask.this, retmessage));
				return retmessage;
			} else {
				// failed to submit, log server message
				activity.runOnUiThread(new JoinFailureRunnable(
						JoinMailingListTask.this, retmessage));
			}
		} catch (JSONException e) {
			// JSON processing error
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs on the UI thread after the background work. It shows the user-added toast and clears
	 * both fields only when the server answered success; otherwise the input stays for another try.
	 */
	protected void showResult(String serverMessage) {
		// dismiss the dialog once join submitted
		activity.progressDialog.dismiss();
		if (serverMessage == null) {
			return;
		}

		// prompt user that they were added to the mailing list
		Toast.makeText(
				activity.getApplicationContext(),
				activity.getResources().getString(
						R.string.eos_join_mailing_list_user_added),
				Toast.LENGTH_LONG).show();

		// clear activity views
		activity.nameText.setText("");
		activity.emailText.setText("");

	}

	// attempt to submit in background thread
	@Override
	protected String doInBackground(String... params) {
		return submitJoin(params);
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
				R.string.eos_join_mailing_list_dialog_text));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		activity.progressDialog.setIndeterminateDrawable(activity
				.getResources().getDrawable(R.drawable.anim_home));
		activity.progressDialog.show();
	}
}
