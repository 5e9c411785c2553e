/*
 * Click handler on the share/like screen that starts the mailing-list signup screen; like the
 * feedback handler, it builds its intent from the application context and adds no flags.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Intent;
import android.view.View;

class OpenJoinMailingListClick implements View.OnClickListener {
	// instance fields
	final ShareLikeActivity activity;

	// constructor
	OpenJoinMailingListClick(ShareLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// open join mailing list screen
		Intent intent = new Intent(activity.getApplicationContext(),
				JoinMailingListActivity.class);
		activity.startActivity(intent);
	}
}
