package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.view.View;
import android.widget.Toast;

import com.fendevo.android.apps.simplemeditationtimer.R;

// listens for mailing list submit button clicks
class SubmitMailingListClick implements View.OnClickListener {

	// instance fields
	final JoinMailingListActivity activity;

	// constructor
	SubmitMailingListClick(JoinMailingListActivity joinMailingListActivity) {
		activity = joinMailingListActivity;
	}

	@Override
	public void onClick(View v) {

		// Validation runs first, so invalid input never reaches the network check. When validation
		// fails, nothing is sent from here.
		if (activity.validateInput()) {
			// Arguments are passed in the order name, email, locale code, which
			// JoinMailingListTask reads by index.
			if (activity.isNetworkAvailable()) {
				// call async task class to attempt joining the mailing list
				new JoinMailingListTask(activity)
						.execute(activity.nameText.getText().toString(),
								activity.emailText.getText().toString(),
								activity.getResources().getString(R.string.locale_code));
			} else {
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getResources().getString(R.string.advanced_features_no_internet),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
