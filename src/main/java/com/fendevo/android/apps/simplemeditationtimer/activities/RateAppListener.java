package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fendevo.android.apps.simplemeditationtimer.R;

class RateAppListener implements View.OnClickListener {
	// instance fields
	final ShareLikeActivity activity;

	// constructor
	RateAppListener(ShareLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The store page opens only when a network is reported. Offline, the user sees a toast.
		if (activity.isNetworkAvailable()) {
			// open the app's own page in the store
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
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
