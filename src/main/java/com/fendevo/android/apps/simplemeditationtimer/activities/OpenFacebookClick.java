/*
 * Opens a fixed Facebook page through a view intent when the share/like screen reports a network
 * connection, otherwise shows a short no-internet toast and launches nothing.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fendevo.android.apps.simplemeditationtimer.R;

class OpenFacebookClick implements View.OnClickListener {
	// instance fields
	final ShareLikeActivity activity;

	// constructor
	OpenFacebookClick(ShareLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {

		// Connectivity is checked on every click, so changes while the screen is open are picked
		// up.
		if (activity.isNetworkAvailable()) {
			// open the Facebook page in browser
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("https://www.facebook.com/exampleapppage"));
			activity.startActivity(intent);
		} else {
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getResources().getString(
							R.string.advanced_features_no_internet),
					Toast.LENGTH_SHORT).show();
		}
	}
}
