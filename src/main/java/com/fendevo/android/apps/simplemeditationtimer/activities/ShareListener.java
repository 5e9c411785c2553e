package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.view.View;

import com.fendevo.android.apps.simplemeditationtimer.R;

class ShareListener implements View.OnClickListener {
	// instance fields
	final ShareLikeActivity activity;

	// constructor
	ShareListener(ShareLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// share a plain-text recommendation through any app that sends text
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_text));
		activity.startActivity(intent);
	}
}
