/*
 * Runs the main timer screen. Tapping a numbered button on the arc layout picks a length in
 * minutes and lights every button up to it. It then starts either a LeadingTimer that hands over
 * to a SessionTimer, or the SessionTimer directly; choosing 0 stops everything. The one running
 * countdown lives in the static slot activeTimers[0], which the timer classes also overwrite when
 * they hand over, so every start path first cancels and clears that slot. The static
 * sessionRunning flag is set by the timers' ticks and read by onPause and onStop to decide on the
 * partial wake lock and the interruption notification. Lead, interval and auto-repeat settings are
 * reread from shared preferences in onCreate, onResume and stopSession.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.services.PlayBellSoundService;
import com.fendevo.android.apps.simplemeditationtimer.timer.LeadingTimer;
import com.fendevo.android.apps.simplemeditationtimer.timer.SessionTimer;
import com.ogaclejapan.arclayout.ArcLayout;

public class MainActivity extends Activity implements OnClickListener {
	/**
	 * Assigned from the app_title string resource in onCreate.
	 */
	static String appTitle;
    /**
     * Delay in milliseconds before the ResetFlagRunnable posted by onBackPressed runs.
     */
    static int exitDelayMillis = 2000;
    /**
     * Set by every back press; a back press that finds it already true exits the app.
     */
    boolean backPressedOnce;
    /**
     * Single slot for the countdown currently in charge: a LeadingTimer, a SessionTimer or an
     * IntervalTimer. Those classes replace the slot themselves on handover, so only one timer
     * should be started at a time.
     */
    public static CountDownTimer[] activeTimers = new CountDownTimer[1];
    /**
     * Set true by each tick of any of the three timer classes and false by their onFinish, by
     * stopSession and on exit.
     */
    public static boolean sessionRunning =  false;
    int selectedMinutes;
	/**
	 * Lead and interval are stored as step counts that setBoxText renders as 10 seconds each, from
	 * 0 to 30 steps.
	 */
	int leadMinutes;
	int intervalMinutes;
	boolean autoRepeat = false;
	PowerManager powerManager;
	PowerManager.WakeLock fullWakeLock;
	/**
	 * Static so SessionTimer.showEndOfSession can release it when a session ends.
	 */
	public static PowerManager.WakeLock partialWakeLock;
	TextView leadingView;
	TextView intervalView;
	TextView watchView;
	ImageView leverView;
	ImageView timerView;
	ImageButton sessionButton;
	ImageButton soundsButton;
	ImageButton logButton;
	ImageButton heartButton;
	ImageView loopIndicator;
	SharedPreferences preferences;

   	ArcLayout arcLayout;
   	
	/*
	 * Starts a Session with Leading Time
	 * The leading timer runs first and then hands over to the session timer
	 */
	private void startSessionWithLead (int lead, int selectedMins){
		
        // delete this timer if exist
        if (activeTimers[0] != null) {
        	activeTimers[0].cancel();
        	activeTimers[0] = null;
		 }
        
        // Example: a lead setting of 3 gives 30 seconds here, which LeadingTimer turns into 30000
        // ms.
        int totalLeadTime = lead *10; // lead setting counts in steps of 10 seconds
        
        // init the session timer
        SessionTimer sessionMainTimer = new SessionTimer(selectedMins,getApplicationContext(),
               watchView,arcLayout,leverView,timerView,
               fullWakeLock, new Intent(getApplicationContext(), PlayBellSoundService.class),
        	   preferences, intervalView);
        

    	// init the leading timer
        LeadingTimer leadingTimer = new LeadingTimer(sessionMainTimer, totalLeadTime, leadingView);
        // The slot holds the leading timer, not the session timer; LeadingTimer.onFinish swaps the
        // session timer in and starts it.
        activeTimers[0] = leadingTimer;
        
        // kick off the timer
        activeTimers[0].start();

	}
	
    /**
     * Renders a step count as a label line plus "mm:ss" with a trailing quote, each step being 10
     * seconds. For example, 7 gives "01:10". Values outside 0 to 30 fall to default and leave the
     * box text unchanged.
     */
    private void setBoxText(int val, TextView box, String txt) {
		switch (val) {
		case 0: 
			box.setText(txt + "\n" + "00:00\"");
			break;
		case 1: 
			box.setText(txt + "\n" + "00:10\"");
			break;		
		case 2: 
			box.setText(txt + "\n" + "00:20\"");
			break;		
		case 3: 
			box.setText(txt + "\n" + "00:30\"");
			break;		
		case 4: 
			box.setText(txt + "\n" + "00:40\"");
			break;		
		case 5: 
			box.setText(txt + "\n" + "00:50\"");
			break;		
		case 6: 
			box.setText(txt + "\n" + "01:00\"");
			break;		
		case 7: 
			box.setText(txt + "\n" + "01:10\"");
			break;		
		case 8: 
			box.setText(txt + "\n" + "01:20\"");
			break;		
		case 9: 
			box.setText(txt + "\n" + "01:30\"");
			break;		
		case 10: 
			box.setText(txt + "\n" + "01:40\"");
			break;		
		case 11: 
			box.setText(txt + "\n" + "01:50\"");
			break;		
		case 12: 
			box.setText(txt + "\n" + "02:00\"");
			break;		
		case 13: 
			box.setText(txt + "\n" + "02:10\"");
			break;		
		case 14: 
			box.setText(txt + "\n" + "02:20\"");
			break;		
		case 15: 
			box.setText(txt + "\n" + "02:30\"");
			break;		
		case 16: 
			box.setText(txt + "\n" + "02:40\"");
			break;		
		case 17: 
			box.setText(txt + "\n" + "02:50\"");
			break;		
		case 18: 
			box.setText(txt + "\n" + "03:00\"");
			break;		
		case 19: 
			box.setText(txt + "\n" + "03:10\"");
			break;		
		case 20: 
			box.setText(txt + "\n" + "03:20\"");
			break;		
		case 21: 
			box.setText(txt + "\n" + "03:30\"");
			break;		
		case 22: 
			box.setText(txt + "\n" + "03:40\"");
			break;		
		case 23: 
			box.setText(txt + "\n" + "03:50\"");
			break;		
		case 24: 
			box.setText(txt + "\n" + "04:00\"");
			break;		
		case 25: 
			box.setText(txt + "\n" + "04:10\"");
			break;		
		case 26: 
			box.setText(txt + "\n" + "04:20\"");
			break;		
		case 27: 
			box.setText(txt + "\n" + "04:30\"");
			break;		
		case 28: 
			box.setText(txt + "\n" + "04:40\"");
			break;		
		case 29: 
			box.setText(txt + "\n" + "04:50\"");
			break;		
		case 30: 
			box.setText(txt + "\n" + "05:00\"");
			break;		
		default:
			break;
		}
    }

   
	
	/**
	 * Called from onClick with the pressed "0" button, so the cast to Button below holds for that
	 * path.
	 */
	private void stopSession(View button) {
		
		sessionRunning = false;
		
        timerView.setImageResource(R.drawable.timerdevice_off);
        
    	// clear the back-light of the pressed button
    	((Button) button).setBackgroundResource(R.drawable.black_oval);  
        
    	watchView.setText("00:00:00");
		
		// Rewrites the leading and interval boxes with their configured text and inactive style,
		// overwriting any countdown text a running LeadingTimer or IntervalTimer left there.
		refreshSettings();
		
        // cancel the timer if one exist
        if (activeTimers[0] != null) {
            activeTimers[0].cancel();
            activeTimers[0] = null;
		 }
		
		// release the wakelock if exist
		if (fullWakeLock.isHeld()) {
			// The isHeld checks keep release from being called on a lock that is not held, which
			// throws for reference-counted wake locks.
			fullWakeLock.release();
		}
		if (partialWakeLock.isHeld()) {
			partialWakeLock.release();
		}
	}
	
	private void refreshSettings() {
		// read leading/interval settings

		leadMinutes = preferences.getInt("leadtimekey", 0);
		intervalMinutes = preferences.getInt("intervaltimekey", 0);
		autoRepeat = preferences.getBoolean("autorepeatkey", false);

		setBoxText(leadMinutes, leadingView, getResources().getString(R.string.main_activity_leading_box_text));
		setBoxText(intervalMinutes, intervalView, getResources().getString(R.string.main_activity_interval_box_text));

		if (autoRepeat) {
			loopIndicator.setVisibility(View.VISIBLE);
		}
		else
		{
			loopIndicator.setVisibility(View.INVISIBLE);	
		}
		
		// The leading box is shown only when a lead time is set.
		if (leadMinutes >0){
			leadingView.setVisibility(View.VISIBLE);
	    	leadingView.setBackgroundResource(R.drawable.rounded_corner_timer_box_inactive);
	    	leadingView.setTextColor(getResources().getColor(R.color.white));
		}
		else
		{
			leadingView.setVisibility(View.INVISIBLE);	
		}
		
		// The interval box only matters between auto-repeated rounds, since SessionTimer starts an
		// IntervalTimer only when auto-repeat is on, so it needs both settings.
		if (intervalMinutes >0 && autoRepeat){
			intervalView.setVisibility(View.VISIBLE);
	    	intervalView.setBackgroundResource(R.drawable.rounded_corner_timer_box_inactive);
	    	intervalView.setTextColor(getResources().getColor(R.color.white));
		}
		else
		{
			intervalView.setVisibility(View.INVISIBLE);	
		}
		
	}

	public void exitApp() {
	   	 // WRAP IT UP AND CLOSE
		finish();                                                // this is the activity finish()
		// Kills this process after finishing, which also drops the static timer slot and flags.
		Process.killProcess(Process.myPid());

	}
	
    public void startSession(int selectedMins){ 
    	
        timerView.setImageResource(R.drawable.timerdevice_on);
        
        // delete this timer if exist
        if (activeTimers[0] != null) {
        	activeTimers[0].cancel();
 			activeTimers[0] = null;
		 }
        
        // init the session timer
        SessionTimer sessionTimer = new SessionTimer(selectedMins,
        								getApplicationContext(),
        								watchView,arcLayout,leverView,timerView,fullWakeLock, 
        								new Intent(getApplicationContext(), PlayBellSoundService.class),
        								preferences, intervalView);
        // With no lead, the session timer goes straight into the slot.
        activeTimers[0] = sessionTimer;
        // kick off the timer
        activeTimers[0].start();
    }
    
    protected void initWakeLocks() {
    	Context context = getApplicationContext();
    	powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	// The full lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired; the timers
    	// acquire it in onFinish. Both locks must exist before onResume, stopSession or
    	// onBackPressed touch them, which onCreate ensures by calling this method.
    	fullWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Loneworker - FULL WAKE LOCK");
    	partialWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Loneworker - PARTIAL WAKE LOCK");
	}
    
    @Override
    public void onBackPressed() {

   		 // A second press while the flag is still set cancels the timer, releases both locks,
   		 // clears sessionRunning and kills the process.
   		 if (backPressedOnce) {
   			 super.onBackPressed();

   			 // delete this timer if exist
   			 if (activeTimers[0] != null) {
   				 activeTimers[0].cancel();
   				 activeTimers[0] = null;
   			 }
        
   			 // clean up wakelocks
   			 if (fullWakeLock.isHeld()) {
   				 fullWakeLock.release();
   			 }
   			 if (partialWakeLock.isHeld()) {
   				 partialWakeLock.release();
   			 }
   			 sessionRunning = false;

   			 //Exiting app
   			 exitApp();

   		 }
        // Any press that reaches here arms the flag, shows the exit hint and posts a
        // ResetFlagRunnable after exitDelayMillis (2000 ms).
        this.backPressedOnce = true;
        String message = getApplicationContext().getResources().getString(R.string.back_exit_message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new ResetFlagRunnable(this), exitDelayMillis);
    }
    

    @Override
    public void onClick(View v) {
   		
    	// Only the arc's numbered Buttons reach this branch; the ImageButtons have their own
    	// listeners and are not Buttons.
    	if (v instanceof Button) {
    		String btnText = (String) ((Button)v).getText();

	       	// Button labels must be plain integers, or parseInt throws.
	       	selectedMinutes = Integer.parseInt(btnText);
        	
        	// first activate the lever - this should always be present

           	int imageResId = getResources().getIdentifier("lever" + btnText, "drawable", getPackageName());
           	// The lever drawable is looked up by name from the label, for example "lever" + "15"
           	// gives "lever15"; getIdentifier returns 0 when no such drawable exists.
           	leverView.setImageResource(imageResId);
           	    	
        	// read through all buttons from the arcLayout
			int totalButtonChildren = arcLayout.getChildCount();
			for (int i = 0; i < totalButtonChildren; i++) {
				// The cast requires every arc child to be a Button.
				Button btn_child = (Button) arcLayout.getChildAt(i);
	    		// add backlight to every button up to the selected one (for 15: 0,1,2,3..15)
				if( Integer.parseInt(btn_child.getText().toString())<=selectedMinutes){
					btn_child.setBackgroundResource(R.drawable.black_oval_pressed);
					
				} else {
					btn_child.setBackgroundResource(R.drawable.black_oval);				
				}
				
	    	}
			
	    	// 0 stops the session
	    	if( selectedMinutes==0){
	    		stopSession(v);  		
	    	} else {
	    		// a valid time (re)starts the session
	    		timerView.setImageResource(R.drawable.timerdevice_on);
	    		// The lead setting decides whether the session is preceded by a leading countdown.
	    		if (leadMinutes > 0) {
	    			startSessionWithLead(leadMinutes, selectedMinutes);
	    		} else {
	    			startSession(selectedMinutes);
	    		}
	    	}   	
    	}   	
    }

   
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Preferences and views are fetched before refreshSettings, which reads the former and
        // writes the latter.
        super.onCreate(savedInstanceState);

        this.appTitle = getResources().getString(R.string.app_title);
		// for the settings
		preferences = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);

        setContentView(R.layout.activity_main);

		sessionButton = (ImageButton) findViewById(R.id.btn_meditation_session);
		sessionButton.setOnClickListener(new StartSessionClick(this));

		soundsButton = (ImageButton) findViewById(R.id.btn_sounds_library);
		soundsButton.setOnClickListener(new SoundsLibraryClick(this));

		logButton = (ImageButton) findViewById(R.id.btn_simple_log);
		logButton.setOnClickListener(new SimpleLogClick(this));

		heartButton = (ImageButton) findViewById(R.id.btn_ico_hearth);
		heartButton.setOnClickListener(new ShareLikeClick(this));

   		watchView = (TextView) findViewById(R.id.tv_countdown_watch);
   		leadingView = (TextView) findViewById(R.id.tv_countdown_leading);
   		intervalView = (TextView) findViewById(R.id.tv_countdown_interval);
   		loopIndicator = (ImageView) findViewById(R.id.iv_loop_indicator);


        leverView = (ImageView) findViewById(R.id.lever);
        timerView = (ImageView) findViewById(R.id.timer);


        arcLayout = (ArcLayout) findViewById(R.id.arc_layout);
        int total_buttons = arcLayout.getChildCount();
        // Every arc child reports to onClick.
        for (int i = 0; i < total_buttons; i++) {
           View view_btn = arcLayout.getChildAt(i);
           view_btn.setOnClickListener(this);
        }

		refreshSettings();
		initWakeLocks();
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the CPU running so the countdown keeps ticking after the screen turns off. Only a
		// running session takes it, and SessionTimer lets it go when the session ends.
		if (sessionRunning) {
			// onResume releases this lock again once the activity is back in front.
			partialWakeLock.acquire();
		}
	}
    
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rereads settings so changes saved while the activity was away show up, then drops any
		// lock taken in onPause or by a finishing timer.
		refreshSettings();
		if (fullWakeLock.isHeld()) {
			fullWakeLock.release();
		}
		if (partialWakeLock.isHeld()) {
			partialWakeLock.release();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	
		// Only a running session counts as interrupted. With the screen off, leaving the activity
		// is not treated as switching away.
		if (sessionRunning) {
			// if away from app (tricky one) - check if we are on the last screen
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean isScreenOn;
			// isInteractive exists from API 20 on; older versions fall back to isScreenOn.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				isScreenOn = pm.isInteractive();
			} else {
				isScreenOn = pm.isScreenOn(); // deprecated
			}
			
			if (isScreenOn ) {
				  ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
				  // Before API 21 the first in the list of RunningTasks is the foreground task.
				  RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0); 
				  String foregroundTaskPackageName = foregroundTaskInfo .topActivity.getPackageName();
				  // From API 21 on that list holds only this app's own tasks, so there this
				  // process's importance tells whether another app came to the front.
				  RunningAppProcessInfo thisProcess = new RunningAppProcessInfo();
				  ActivityManager.getMyMemoryState(thisProcess);
				  // If another app is in front, an ongoing notification is posted that vibrates,
				  // shows a red light and plays this app's rings sound; tapping it reopens
				  // MainActivity and dismisses it.
				  boolean otherAppInFront = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
						  ? thisProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						  : !foregroundTaskPackageName.equalsIgnoreCase("com.fendevo.android.apps.simplemeditationtimer");
				  if (otherAppInFront) {
					  
					// Creates an explicit intent for an Activity in your app
					Intent resultIntent = new Intent(this, MainActivity.class);
					
					// The current time as request code keeps each PendingIntent distinct, and
					// FLAG_UPDATE_CURRENT refreshes its extras.
					PendingIntent resultPendingIntent = PendingIntent.getActivity(this, (int)System.currentTimeMillis() , resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

					
					// Strings
					String notificationTitle = getResources().getString(R.string.session_disrupted_title);
					// The notification id is fixed at 0, so a later interruption replaces the
					// earlier notification instead of stacking.
					String notificationText = getResources().getString(R.string.session_disrupted_text);
					
					// Id for app (Main)
					int mNotificationId = 0;
					
					//Build the notification
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					.setContentTitle(notificationTitle)					
					.setSmallIcon(R.drawable.interrupt_icon)
					.setVibrate(new long[]{1000L,1000L,1000L,1000L,1000L})
					.setLights(Color.RED, 3000, 3000)
					// sound taken from a raw resource of this app by its id
					.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.rings))
					.setSmallIcon(R.drawable.interrupt_icon)
					.setAutoCancel(true)
					.setContentIntent(resultPendingIntent)
					.setOngoing(true)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText));
					
					
					// Gets an instance of the NotificationManager service
					NotificationManager mNotifyMgr =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					
					// Builds the notification and issues it.
					mNotifyMgr.notify(mNotificationId, mBuilder.build());
					  
				  }
			}		
		}
	}
}
