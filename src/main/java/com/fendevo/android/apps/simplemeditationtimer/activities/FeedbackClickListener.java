package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.view.View;
import android.widget.Toast;

import com.fendevo.android.apps.simplemeditationtimer.R;

/**
 * Listener invoked when 'Send Feedback' button is clicked.
 */
class FeedbackClickListener implements View.OnClickListener {

  final FeedbackActivity activity;

  FeedbackClickListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // With invalid input the click does nothing further here.
    if(activity.isInputValid())
    {
      if(activity.isNetworkAvailable()) {
        // LAUNCH ASYNC TASK THAT SENDS POST REQUEST
        FeedbackSubmitTask feedbackSubmitTask
                = new FeedbackSubmitTask(activity);

        // The task receives the message first, then the email, and it depends on that order.
        feedbackSubmitTask.execute(new String[]{activity.feedbackText.getText().toString()
                , activity.emailText.getText().toString()});
      }
      else
      {
        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(R.string.advanced_features_no_internet),
                Toast.LENGTH_LONG).show();
      }
    }
  }
}
