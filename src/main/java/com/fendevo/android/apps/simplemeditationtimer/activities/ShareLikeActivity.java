package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;

/**
 * Share/like screen. Each button hands this activity to its own listener, which handles the click.
 */
public class ShareLikeActivity extends Activity {

	/** It's the button with the mailing list message. */
	Button mailingListButton;

	/** It's the advanced features button. */
	Button advancedFeaturesButton;

	/** It's the button with the privacy statements for the app. */
	Button privacyButton;

	/** It's the facebook button of the share/like activity. */
	Button facebookButton;

	/** It's the button for opening or opening again the tutorial. */
	Button tutorialButton;

	/** It's the learn-more button of the share/like activity. */
	Button learnMoreButton;

	/** It's the feedback button. */
	Button feedbackButton;

	/** It's the share button. */
	Button shareButton;

	/** It's the rate-the-app button. */
	Button rateAppButton;

	/** It's the text for stating app name and version and stuff. */
	TextView appInfoText;

	/** It checks whether there is an active network.
	 * @return It returns the network status. */
	final boolean isNetworkAvailable() {
		// Only a null active network counts as "no network". The connection state of the returned
		// info is not checked.
		final ConnectivityManager connectivityManager =
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetworkInfo =
			connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/** initialization of vars and widgets */
	@Override protected void onCreate(final Bundle savedInstanceState) {
		// The no-title feature and the fullscreen flag must both be set before setContentView.
		super.onCreate(savedInstanceState);
		// Make the thing full-screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set the content.
		setContentView(R.layout.activity_share_like);

		// Set the click listener for the Rate The App button.
		rateAppButton = (Button) findViewById(R.id.btn_rate_the_app);
		// listen for clicking on the button
		rateAppButton.setOnClickListener(new RateAppListener(this));

		// The feedback button at the bottom.
		feedbackButton = (Button) findViewById(R.id.btn_feedback);
		// listen for clicking on the button
		feedbackButton.setOnClickListener(new OpenFeedbackClick(this));

		// The standard mailing-list thing.
		mailingListButton = (Button) findViewById(R.id.btn_mailing_list);
		// listen for clicking on the button
		mailingListButton.setOnClickListener(new OpenJoinMailingListClick(this));

		// The share button.
		shareButton = (Button) findViewById(R.id.btn_share);
		// listen for clicking on the button
		shareButton.setOnClickListener(new ShareListener(this));

		// The tutorial button.
		tutorialButton = (Button) findViewById(R.id.btn_tutorial);
		// listen for clicking on the button
		tutorialButton.setOnClickListener(new OpenTutorialClick(this));

		// The learn-more button.
		learnMoreButton = (Button) findViewById(R.id.btn_learn_more);
		// listen for clicking on the button
		learnMoreButton.setOnClickListener(new OpenWebsiteClick(this));

		// The advanced features button.
		advancedFeaturesButton =
			(Button) findViewById(R.id.btn_advanced_features);
		// listen for clicking on the button
		advancedFeaturesButton.setOnClickListener(
			new OpenUnlockFeaturesClick(this));

		// The facebook button.
		facebookButton = (Button) findViewById(R.id.btn_visit_facebook);
		// listen for clicking on the button
		facebookButton.setOnClickListener(new OpenFacebookClick(this));

		// The privacy statements button.
		privacyButton = (Button) findViewById(R.id.btn_privacy);
		// listen for clicking on the button
		privacyButton.setOnClickListener(new PrivacyDialogListener(this));

		final PackageManager pm = getPackageManager();
		PackageInfo packageInfo;
		try {
			// Flag 0 asks for no extra package details. Only versionName and packageName are read
			// below.
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
		} catch(final PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		final String appVersion = packageInfo.versionName;
		final String appName = packageInfo.packageName;

		// Set the info about the app, regarding the version and name.
		appInfoText = (TextView) findViewById(R.id.tv_app_info);
		// The text shows the package name, then a space, then the version name.
		appInfoText.setText(appName + " " + appVersion);
	}
}
// -- CLASS ShareLikeActivity
