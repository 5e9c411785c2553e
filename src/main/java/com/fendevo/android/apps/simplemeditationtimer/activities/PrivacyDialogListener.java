/*
 * Shows the privacy statement on click: each click builds a new untitled Dialog from the
 * dialog_privacy layout, fills its text view with the text_privacy_statement string rendered as
 * HTML, and shows it.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;

/**
 * Listener for ShareLikeActivity that shows privacy dialog
 */
class PrivacyDialogListener implements View.OnClickListener {

  final ShareLikeActivity activity;

  PrivacyDialogListener(ShareLikeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Dialog privacyDialog = new Dialog(activity);
    // Window features must be requested before setContentView, since Android rejects them once
    // content is set.
    privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    privacyDialog.setContentView(R.layout.dialog_privacy);
    TextView privacyTextView
      = (TextView) privacyDialog.findViewById(R.id.tv_privacy_content);
    privacyTextView.setText(Html.fromHtml(activity.getResources().getString(R.string.text_privacy_statement)));
    privacyDialog.show();
  }
}
