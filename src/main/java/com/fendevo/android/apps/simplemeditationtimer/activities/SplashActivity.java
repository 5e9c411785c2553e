/*
 * Starts the app: it restores the stored music volume, shows a full-screen splash with a randomly
 * chosen text image and a frame animation, then schedules follow-up work on the main thread. After
 * splashDelayMs it posts PlayInitialBellTask, starts MeditationSyncTask when a user id is stored
 * and a network exists, and after 4 seconds posts NextScreenRunnable. Both timers start from
 * onCreate, so they run independently.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.network.JsonHttpClient;
import com.fendevo.android.apps.simplemeditationtimer.database.SessionStore;

public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before the initial bell task runs.
	 */
	private int splashDelayMs = 500;
	
	boolean tutorialDone;
	String googleUserId;
	int soundVolume, lastRecord;
	SessionStore sessionStore;
	SharedPreferences preferences;
	JsonHttpClient apiClient = new JsonHttpClient();
	
	static String sessionUpdateUrl = "https://www.app-server.example/app_db_connect/json_update_sessions.php";
	
	/**
	 * Returns true exactly when the system reports an active network.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	  }
	
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.v("SCREEN: ", getResources().getString(R.string.sw));
        this.preferences = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);
        this.tutorialDone = preferences.getBoolean("tutorialdone", false);
        this.googleUserId = preferences.getString("googleuserid", "");
        this.lastRecord = this.preferences.getInt("lastrecord", 0);
        
        
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Defaults to the stream's maximum, unlike the sounds screen, which defaults to the
        // current level; the flag 0 applies the volume without showing the system volume UI.
        this.soundVolume = preferences.getInt("soundvolume", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.soundVolume, 0);
        
        // Must run before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        
        ImageView splashTextImage;
        splashTextImage = (ImageView) findViewById(R.id.splash_text);
        TypedArray splashTextImages = getResources().obtainTypedArray(R.array.splash_text_images);
        // Math.random is below 1, so the index is 0 to length-1; with 3 images, 0.7 gives 2. The
        // default drawable is used if that entry holds no resource.
        int index = (int) (Math.random() * splashTextImages.length());
        splashTextImage.setImageResource(splashTextImages.getResourceId(index, R.drawable.splash_text_1));
        splashTextImages.recycle();
        
        ImageView splashImage = (ImageView) findViewById(R.id.imageview_animation);
        // The layout must give this view an AnimationDrawable background, or the cast fails.
        AnimationDrawable animation = (AnimationDrawable) splashImage.getBackground();
        animation.start();
          
        Handler handler = new Handler();
        handler.postDelayed(new PlayInitialBellTask(SplashActivity.this), splashDelayMs);
                
        // sync only for signed-in users with a network connection
        if (this.googleUserId.length() > 0 && isNetworkAvailable()) {
        	new MeditationSyncTask(SplashActivity.this).execute(new String[0]);	
        }
        
        Handler newHandler = new Handler();
        // Measured from onCreate, not from the bell, so the next screen opens 4 s after launch
        // whatever the other tasks do.
        newHandler.postDelayed(new NextScreenRunnable(SplashActivity.this), 4000L);

        
    } 
    
    
    
}
