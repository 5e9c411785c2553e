package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

// on Google sign out result, set preferences to default values and post status
class SignOutResultCallback implements ResultCallback<Status> {

	// instance fields
	final UnlockFeaturesActivity activity;

	// constructor
	SignOutResultCallback(UnlockFeaturesActivity uactivity) {
		activity = uactivity;
	}

	@Override
	public void onResult(Status arg0) {

		// Preferences are reset and logout is posted only when this check on the returned status
		// passes. Otherwise nothing changes.
		if (arg0.e()) {
			Log.i("LOGIN INFO: ", "logout status is sucess");

			// save to preferences
			activity.preferences = activity.getSharedPreferences(
					"VMTPrefsFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putBoolean("googleuserloggedin", false);
			editor.putBoolean("featuresunlocked", false);
			// reset lead and interval times to defaults
			editor.putInt("leadtimekey", 0);
			editor.putInt("intervaltimekey", 0);
			// commit writes synchronously, so the reset values are stored before the logout task
			// starts and later restarts the activity.
			editor.commit();

			// post user status to MTP server
			new GoogleLoginTask(activity).execute("logout");
		}

	}
}
