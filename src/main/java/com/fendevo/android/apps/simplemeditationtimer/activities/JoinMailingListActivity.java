/*
 * Collects a name and an email for the mailing list, and refuses bad input on the fields before
 * anything is sent. onCreate loads the layout, opens the "VMTPrefsFile" preferences and gives the
 * activity to the join button's SubmitMailingListClick. That listener can read the package-access
 * fields, validateInput and isNetworkAvailable. validateInput stops at the first failing field and
 * marks it with an error.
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
 * Mailing list screen: a name and an email, sent to the server by JoinMailingListTask.
 */
public class JoinMailingListActivity extends Activity {

	/**
	 * Static and not final: the server tests reassign it to a local server's URL.
	 */
	static String JOIN_URL = "https://www.app-server.example/app_db_connect/json_join_mailing_list.php";

	SharedPreferences prefs;
	JsonHttpClient apiClient = new JsonHttpClient();
	ProgressDialog progressDialog;
	EditText nameText;
	EditText emailText;

	/** Both a name and a valid email are required. */
	boolean validateInput() {
		// A name of only spaces trims to nothing and is refused.
		if (nameText.getText().toString().trim().length() == 0) {
			nameText.setError(getResources().getString(R.string.eos_join_mailing_list_error_name));
			return false;
		}
		// There is no separate emptiness check here. An empty email fails the pattern, so the
		// address is required; the tests show that "ann@example" fails as well.
		if (!Patterns.EMAIL_ADDRESS.matcher(emailText.getText().toString()).matches()) {
			emailText.setError(getResources().getString(R.string.eos_error_email));
			return false;
		}
		return true;
	}

	boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager =
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info is read as no network.
		return connectivityManager.getActiveNetworkInfo() != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_mailing_list);
		prefs = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);

		nameText = (EditText) findViewById(R.id.et_join_name);
		emailText = (EditText) findViewById(R.id.et_join_email);
		findViewById(R.id.btn_join_mailing_list).setOnClickListener(new SubmitMailingListClick(this));
	}
}
