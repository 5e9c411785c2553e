/*
 * Lets the user sign in or out with Google Sign-In and stores the outcome in the VMTPrefsFile
 * preferences. onCreate builds the sign-in options and GoogleApiClient, wires both buttons to
 * onClick, and, if googleuserloggedin is already stored as true, swaps the sign-in button for
 * sign-out and shows open locks and the "on" orange-box text. A sign-in click launches the sign-in
 * intent; its result returns through onActivityResult to handleSignInResult, which saves the login
 * flags, user id and display name and then starts GoogleLoginTask. Sign-in and sign-out both check
 * for a network first.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.network.JsonHttpClient;

public class UnlockFeaturesActivity extends FragmentActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Package-private handle to VMTPrefsFile, opened again in onCreate and in handleSignInResult.
     */
    SharedPreferences preferences;

    private Button signOutButton;
    private SignInButton signInButton;

    // SIGN-IN RELATED ELEMENTS
    private GoogleApiClient apiClient;
    /**
     * Links the intent started in signIn to the check in onActivityResult; both read this one
     * field, so results with any other code never reach handleSignInResult.
     */
    private int signInRequestCode = 9001;

    private TextView mainHeader;
    // CREATED PIECES OF TEXT
    private TextView orangeBoxTitleOff;
    private TextView orangeBoxTextOff;
    private TextView orangeBoxTitleOn;
    private TextView orangeBoxTextOn;

    // LOCK IMAGES
    private ImageView lockImage;
    private ImageView littleLockImage1;
    private ImageView littleLockImage2;
    private ImageView littleLockImage3;
    private ImageView littleLockImage4;

    /**
     * Static and package-private, so it can be read without an instance of this activity.
     */
    static String LOGIN_URL = "https://www.app-backend.example/app_db_connect/json_unlock_features_login.php";

    /**
     * These two fields mirror the googleuserloggedin and featuresunlocked preferences: loaded in
     * onCreate and set to true together in handleSignInResult when sign-in succeeds.
     */
    private boolean googleUserLoggedIn;
    private boolean featuresUnlocked;

    ProgressDialog progressDialog;
    private GoogleSignInAccount account;
    /**
     * Hold the stored googledisplayname and googleuserid, empty strings when nothing was saved; a
     * successful sign-in replaces them with the account's values.
     */
    String displayName;
    String userId;

    JsonHttpClient appSettings
            = new JsonHttpClient();

    /**
     * Saves the outcome of one sign-in attempt. When result.c() is true, the account from
     * result.a() supplies the display name and user id, which are saved with both flags set true
     * before GoogleLoginTask is started with the single argument "login"; otherwise only the two
     * flags are saved, as false.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        Log.d("SIGNIN","SIGNING RESULT STATUS:" + result.b());
        Log.d("SIGNIN", "handleSignInResult:" + result.c());
        preferences = getSharedPreferences(
                "VMTPrefsFile", 0);
        SharedPreferences.Editor editor = preferences.edit();
        if (result.c()) {
            // SIGNED IN SUCCESSFULLY
            account = result.a();
            displayName = account.d();
            userId = account.a();

            // SAVE LOGIN STATUS, USER ID and DISPLAY NAME TO SETTINGS
            editor.putBoolean("googleuserloggedin", true);
            editor.putBoolean("featuresunlocked", true);
            editor.putString("googleuserid", userId);
            editor.putString("googledisplayname", displayName);
            // commit writes synchronously, so the id, name and flags are stored before
            // GoogleLoginTask is started below.
            editor.commit();

            // SET PRIVATE VARIABLES
            googleUserLoggedIn = true;
            featuresUnlocked = true;

            // DISPLAY USER GOOGLE NAME and ID
            Log.i("LOGIN INFO: "
                    , "Google User Name: " + displayName
                            + "\nGoogle User ID: " + userId
                            + "\n");

            // START THE LOGIN TASK
            GoogleLoginTask googleLoginTask = new GoogleLoginTask(this);
            googleLoginTask.execute(new String[]{"login"});
        } else {
            // SIGN-IN FAILED
            Log.i("LOGIN INFO: ", "Not logged in");

            // SAVE LOGIN STATUS TO SETTINGS
            editor.putBoolean("googleuserloggedin", false);
            // On failure googleuserid and googledisplayname keep whatever was stored by an earlier
            // sign-in.
            editor.putBoolean("featuresunlocked", false);
            editor.commit();
        }
    }

    /**
     * Signs out through the API client only when a network is present, with a
     * SignOutResultCallback bound to this activity receiving the outcome; without one it shows the
     * no-internet toast and changes nothing.
     */
    private void signOut() {
        // CHECK IF INTERNET CONNECTION IS PRESENT
        if (isNetworkAvailable()) {
            Auth.l.b(apiClient).a(
                    new SignOutResultCallback(UnlockFeaturesActivity.this));
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.advanced_features_no_internet),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With a network the sign-in intent is launched under signInRequestCode; without one the
     * buttons are put in the signed-out arrangement, sign-in shown and sign-out hidden, and a
     * short toast is shown.
     */
    private void signIn() {
        if (isNetworkAvailable()) {
            // CREATE SIGN-IN INTENT AND START IT FOR A RESULT
            // THE RESULT IS HANDLED IN onActivityResult
            Intent signInIntent = Auth.l.a(apiClient);
            startActivityForResult(signInIntent, signInRequestCode);
        } else {
            signInButton.setVisibility(View.VISIBLE);
            signOutButton.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.advanced_features_no_internet),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @return true if there is an active network connection. Otherwise, returns
     * false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

        // True whenever the system reports any active NetworkInfo; false only when
        // getActiveNetworkInfo returns null, such as when there is no default network.
        return !(activeNetwork == null);
    }

    /**
     * Reached when the auto-managed client cannot connect; it shows a short toast and leaves the
     * screen and preferences as they are.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Connection failed", Toast.LENGTH_SHORT).show();
    }

    // GET THE RESULT OF THE INTENT
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so fragments of this FragmentActivity still get their results; only the
        // sign-in request code is then handled here.
        super.onActivityResult(requestCode, resultCode, data);

        // ON RESULT, CHECK THE REQUEST CODE, PASS RESULT TO SIGN-IN CALLBACK HANDLER
        if (requestCode == signInRequestCode) {
            GoogleSignInResult result = Auth.l.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onClick(View v) {
        // CASE STATEMENT FOR GOOGLE LOGIN COMPONENT BUTTONS
        switch (v.getId()) {
            // Both Google buttons share this activity as their listener, so the view id decides
            // which action runs; any other id does nothing.
            case R.id.btn_google_sign_in:
                signIn();
                break;
            case R.id.btn_google_sign_out:
                signOut();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, and gso must exist before
        // both the client and signInButton.setScopes read it.
        setContentView(R.layout.activity_unlock_features);

        // SETS THE GOOGLE SIGN-IN PARAMETERS
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.d)
                .c();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends connection failures to onConnectionFailed.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .a(Auth.g, gso).b();

        lockImage = (ImageView) findViewById(R.id.imageLock);
        littleLockImage1 = (ImageView) findViewById(R.id.iv_little_lock1);
        littleLockImage2 = (ImageView) findViewById(R.id.iv_little_lock2);
        littleLockImage3 = (ImageView) findViewById(R.id.iv_little_lock3);
        littleLockImage4 = (ImageView) findViewById(R.id.iv_little_lock4);

        orangeBoxTitleOff = (TextView) findViewById(R.id.orange_box_title_off);
        orangeBoxTextOff = (TextView) findViewById(R.id.orange_box_text_off);
        orangeBoxTitleOn = (TextView) findViewById(R.id.orange_box_title_on);
        orangeBoxTextOn = (TextView) findViewById(R.id.orange_box_text_on);
        mainHeader = (TextView) findViewById(R.id.tv_main_header);

        signOutButton = (Button) findViewById(R.id.btn_google_sign_out);
        signOutButton.setOnClickListener(this);

        signInButton = (SignInButton) findViewById(R.id.btn_google_sign_in);
        signInButton.setSize(SignInButton.SIZE_WIDE);
        signInButton.setScopes(gso.b());
        signInButton.setOnClickListener(this);


        // GET SHARED PREFERENCES
        // CHECK TO KNOW IF THE DISPLAY NAME WAS ALREADY STORED
        // CHECK IF THE USER IS LOGGED IN TO SUITABLY SHOW OR HIDE THE TEXTVIEWS
        preferences = getSharedPreferences(
                "VMTPrefsFile", 0);

        // Missing keys default to false and empty strings, so on a first run the views keep the
        // layout's own signed-out look.
        googleUserLoggedIn = preferences.getBoolean("googleuserloggedin", false);
        featuresUnlocked = preferences.getBoolean("featuresunlocked", false);
        displayName = preferences.getString("googledisplayname", "");
        userId = preferences.getString("googleuserid", "");

        // Only the logged-in case changes the views; when the flag is false every view keeps the
        // visibility and images defined in activity_unlock_features.
        if ( googleUserLoggedIn ) {
            // HIDE THE SIGN-IN BUTTON
            signInButton.setVisibility(View.GONE);

            // SHOW THE SIGN-OUT BUTTON
            signOutButton.setVisibility(View.VISIBLE);

            // REPLACE THE BIG LOCK AND ALL OF THE LITTLE LOCKS WITH OPEN LOCKS
            if (Build.VERSION.SDK_INT >= 21) {
                // API 21 and above use the getDrawable overload that takes a Theme; the else
                // branch uses the one-argument form for older versions, with the same drawable for
                // all five images.
                lockImage.setImageDrawable(
                        getResources().getDrawable(R.drawable.ico_lock_open, getApplicationContext().getTheme()));

                littleLockImage1.setImageDrawable(
                        getResources().getDrawable(R.drawable.ico_lock_open, getApplicationContext().getTheme()));

                littleLockImage2.setImageDrawable(
                    getResources().getDrawable(R.drawable.ico_lock_open, getApplicationContext().getTheme()));

                littleLockImage3.setImageDrawable(
                        getResources().getDrawable(R.drawable.ico_lock_open, getApplicationContext().getTheme()));

                littleLockImage4.setImageDrawable(
                        getResources().getDrawable(R.drawable.ico_lock_open, getApplicationContext().getTheme()));
            } else {
                lockImage.setImageDrawable(
                        getResources().getDrawable(R.drawable.ico_lock_open));

                littleLockImage1.setImageDrawable(
                        getResources().getDrawable(R.drawable.ico_lock_open));

                littleLockImage2.setImageDrawable(
                        getResources().getDrawable(R.drawable.ico_lock_open));

                littleLockImage3.setImageDrawable(
                        getResources().getDrawable(R.drawable.ico_lock_open));

                littleLockImage4.setImageDrawable(
                        getResources().getDrawable(R.drawable.ico_lock_open));
            }

            // CHANGE THE MAIN HEADER TEXT
            mainHeader.setText(
                    getResources().getString(R.string.advanced_features_activity_title_off));

            // CHANGE THE ORANGE BOX TEXT IF USER HAS ALREADY CONNECTED
            orangeBoxTitleOff.setVisibility(View.GONE);
            orangeBoxTextOff.setVisibility(View.GONE);

            orangeBoxTitleOn.setVisibility(View.VISIBLE);
            orangeBoxTextOn.setVisibility(View.VISIBLE);
        }
    }
}
