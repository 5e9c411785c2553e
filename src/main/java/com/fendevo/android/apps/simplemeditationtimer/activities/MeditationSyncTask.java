package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.fendevo.android.apps.simplemeditationtimer.database.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that synchronizes newly added Meditation sessions to database
 */
class MeditationSyncTask extends AsyncTask {

  final SplashActivity activity;

  MeditationSyncTask(SplashActivity activity) {
    this.activity = activity;
  }

  /**
   * Runs on the background thread. Posts googleuserid plus one "meditentries[]" value per session
   * after lastRecord, each as "id:int:text", for example "42:20:…". Always returns null.
   */
  protected String uploadEntries(String... args) {

    // FOR PARSING THE JSON RESPONSE
    JSONObject json;

    // LIST TO HOLD POST PARAMETERS
    List<BasicNameValuePair> params = new ArrayList<>();

    // ADD THE GOOGLE USER ID
    params.add(new BasicNameValuePair("googleuserid", activity.googleUserId));

    // INITIALIZE THE DATABASE I/O
    activity.sessionStore = new SessionStore(activity.getApplicationContext());
    activity.sessionStore.open();

    // GET THE SESSIONS AFTER THE LAST SYNCED RECORD
    Cursor entryCursor = activity.sessionStore.getSessionsAfter(activity.lastRecord);

    // The count is read before iterating, so c reaches it exactly at the final row.
    final int MEDITS_FOR_SYNC = entryCursor.getCount();

    Log.v("COUNT: ", String.valueOf(entryCursor.getCount()));

    // CHECK IF USER HAS ANY ENTRIES BEFORE CALLING SERVER
    if (MEDITS_FOR_SYNC > 0) {

      int c = 0;
      SharedPreferences.Editor editor = null;
      while (entryCursor.moveToNext()) {

        ++c;

        // Column 0 of the last row becomes the new lastrecord. It is committed only when the
        // server reports success below, so a failed upload is sent again at the next start.
        if (c == MEDITS_FOR_SYNC) {

          // ONLY ON THE LAST COUNT SHOULD THE LASTRECORD SETTING BE UPDATED
          // SAVE THE LAST RECORD NUMBER by ID, NOT by date
          activity.preferences = activity.getSharedPreferences(
              "VMTPrefsFile", Context.MODE_PRIVATE);

          editor = activity.preferences.edit();

          // Add the most recent record id to it
          editor.putInt("lastrecord", entryCursor.getInt(0));
        }

        // ADD PARAMS FOR EACH ENTRY
        params.add(new BasicNameValuePair(
            "meditentries[]" // MUST ADD "[]" ex: "meditentries[]"
            , entryCursor.getInt(0) + ":" // RECORD NUMBER
                + entryCursor.getInt(1) + ":"
                + entryCursor.getString(2)));
      }

      // The cursor and the store are closed before the network call.
      entryCursor.close();
      activity.sessionStore.close();

      // POST THE ENTRIES AND READ THE JSON RESPONSE
      json = activity.apiClient.request(SplashActivity.sessionUpdateUrl, "POST", params);

      Log.v("PARAMS to string", params.toString());
      Log.v("Create Response", json.toString());

      try {
        // If either key is missing, JSONException is thrown, and it is only printed; no message is
        // shown.
        int success = json.getInt("success");
        String message = json.getString("message");

        // Only a success value of 1 counts as success. Either message is posted to the UI thread,
        // because this runs in the background.
        if (success == 1) {
          editor.commit();
          // SHOW THE SERVER MESSAGE ON THE UI THREAD
          activity.runOnUiThread(new ShowSuccessMessageRunnable(this, message));
        } else {
          // SHOW THE SERVER MESSAGE ON THE UI THREAD
          activity.runOnUiThread(new ShowErrorMessageRunnable(this, message));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      // IF THERE ARE NO NEW RECORDS TO SYNC
      entryCursor.close();
      activity.sessionStore.close();
    }
    return null;
  }

  @Override
  protected Object doInBackground(Object[] objects) {
    return uploadEntries((String[])objects);
  }
}
