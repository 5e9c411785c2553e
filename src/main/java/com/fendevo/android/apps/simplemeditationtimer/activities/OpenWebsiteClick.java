/*
 * Sends the user to the app's website, with campaign-tracking query parameters, when the
 * share/like screen reports a network, or shows a short no-internet toast otherwise.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fendevo.android.apps.simplemeditationtimer.R;

class OpenWebsiteClick implements View.OnClickListener {
	// instance fields
	final ShareLikeActivity activity;

	// constructor
	OpenWebsiteClick(ShareLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Connectivity is checked on each click; without it the view intent is never started, so
		// only the toast appears.
		if (activity.isNetworkAvailable()) {
			// send to website
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("http://www.apphome.example/?utm_source=app&utm_medium=direct&utm_term=app_v2&utm_campaign=in_app_link"));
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
