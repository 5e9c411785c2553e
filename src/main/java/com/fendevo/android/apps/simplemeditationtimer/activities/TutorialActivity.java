/*
 * Runs a six-screen swipe tutorial: currentScreen counts from 1, flings move it forward or back,
 * and showCurrentScreen makes only the matching layout visible. Touch events go through a
 * GestureDetector to onFling. Swiping past screen 6 sets currentScreen to 7, which stores
 * "tutorialdone" as true and opens MainActivity.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;

public class TutorialActivity extends Activity implements GestureDetector.OnGestureListener {

	TextView screenTextView1, screenTextView2, screenTextView3, screenTextView4, screenTextView5,
			screenTextView6;

	RelativeLayout tutorialLayout1, tutorialLayout2, tutorialLayout3, tutorialLayout4,
			tutorialLayout5, tutorialLayout6;

	SharedPreferences preferences;
	GestureDetector gestureDetector;

	/**
	 * Ranges from 1 to 7. onCreate never calls showCurrentScreen, so until the first fling the
	 * layout XML decides which screen shows.
	 */
	private int currentScreen = 1;

	/**
	 * Cases 1 to 6 each show one layout and hide the other five; case 7 finishes the tutorial, and
	 * any other value changes nothing.
	 */
	private void showCurrentScreen() {

		Log.v("xxxxx", String.valueOf(currentScreen));
		
		switch (currentScreen) {

		case 1: {
			tutorialLayout1.setVisibility(View.VISIBLE);
			tutorialLayout2.setVisibility(View.GONE);
			tutorialLayout3.setVisibility(View.GONE);
			tutorialLayout4.setVisibility(View.GONE);
			tutorialLayout5.setVisibility(View.GONE);
			tutorialLayout6.setVisibility(View.GONE);
			break;
		}

		case 2: {
			tutorialLayout1.setVisibility(View.GONE);
			tutorialLayout2.setVisibility(View.VISIBLE);
			tutorialLayout3.setVisibility(View.GONE);
			tutorialLayout4.setVisibility(View.GONE);
			tutorialLayout5.setVisibility(View.GONE);
			tutorialLayout6.setVisibility(View.GONE);
			break;
		}

		case 3: {
			tutorialLayout1.setVisibility(View.GONE);
			tutorialLayout2.setVisibility(View.GONE);
			tutorialLayout3.setVisibility(View.VISIBLE);
			tutorialLayout4.setVisibility(View.GONE);
			tutorialLayout5.setVisibility(View.GONE);
			tutorialLayout6.setVisibility(View.GONE);
			break;
		}

		case 4: {
			tutorialLayout1.setVisibility(View.GONE);
			tutorialLayout2.setVisibility(View.GONE);
			tutorialLayout3.setVisibility(View.GONE);
			tutorialLayout4.setVisibility(View.VISIBLE);
			tutorialLayout5.setVisibility(View.GONE);
			tutorialLayout6.setVisibility(View.GONE);
			break;
		}

		case 5: {
			tutorialLayout1.setVisibility(View.GONE);
			tutorialLayout2.setVisibility(View.GONE);
			tutorialLayout3.setVisibility(View.GONE);
			tutorialLayout4.setVisibility(View.GONE);
			tutorialLayout5.setVisibility(View.VISIBLE);
			tutorialLayout6.setVisibility(View.GONE);
			break;
		}

		case 6: {
			tutorialLayout1.setVisibility(View.GONE);
			tutorialLayout2.setVisibility(View.GONE);
			tutorialLayout3.setVisibility(View.GONE);
			tutorialLayout4.setVisibility(View.GONE);
			tutorialLayout5.setVisibility(View.GONE);
			tutorialLayout6.setVisibility(View.VISIBLE);
			break;
		}

		// Reached by swiping forward from screen 6; the flag is committed before leaving, so it is
		// stored even though this activity is finished right after.
		case 7: {
			preferences = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = preferences.edit();
			prefEditor.putBoolean("tutorialdone", true);
			prefEditor.commit();
			this.openMainActivity();

		}

		}

	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task, and finish removes the
	 * tutorial so Back does not return to it.
	 */
	private void openMainActivity() {
		Intent intent = new Intent(this,MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// This activity is both context and listener, so the detector's callbacks are the methods
		// below.
		gestureDetector = new GestureDetector(TutorialActivity.this, TutorialActivity.this);
		preferences = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);

		setContentView(R.layout.activity_tutorial);

		screenTextView1 = (TextView) findViewById(R.id.screen1textview);
		screenTextView2 = (TextView) findViewById(R.id.screen2textview);
		screenTextView3 = (TextView) findViewById(R.id.screen3textview);
		screenTextView4 = (TextView) findViewById(R.id.screen4textview);
		screenTextView5 = (TextView) findViewById(R.id.screen5textview);
		screenTextView6 = (TextView) findViewById(R.id.screen6textview);

		tutorialLayout1 = (RelativeLayout) findViewById(R.id.layout_tutorial_1);
		tutorialLayout2 = (RelativeLayout) findViewById(R.id.layout_tutorial_2);
		tutorialLayout3 = (RelativeLayout) findViewById(R.id.layout_tutorial_3);
		tutorialLayout4 = (RelativeLayout) findViewById(R.id.layout_tutorial_4);
		tutorialLayout5 = (RelativeLayout) findViewById(R.id.layout_tutorial_5);
		tutorialLayout6 = (RelativeLayout) findViewById(R.id.layout_tutorial_6);

		// Html.fromHtml renders the markup in each tutorial string, such as bold or line breaks.
		screenTextView1.setText(Html.fromHtml(getResources().getString(
				R.string.text_tutorial_screen1)));
		screenTextView2.setText(Html.fromHtml(getResources().getString(
				R.string.text_tutorial_screen2)));
		screenTextView3.setText(Html.fromHtml(getResources().getString(
				R.string.text_tutorial_screen3)));
		screenTextView4.setText(Html.fromHtml(getResources().getString(
				R.string.text_tutorial_screen4)));
		screenTextView5.setText(Html.fromHtml(getResources().getString(
				R.string.text_tutorial_screen5)));
		screenTextView6.setText(Html.fromHtml(getResources().getString(
				R.string.text_tutorial_screen6)));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hands every touch the activity receives to the detector, which calls onFling when it
		// recognises a fling.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		try {
			// A fling that travels more than 250 px vertically is ignored and the screen is not
			// redrawn.
			if (Math.abs(e1.getY() - e2.getY()) > 250)
				return false;
			
			// Forward needs over 120 px of leftward travel and more than 100 px/s of horizontal
			// speed; going from x=400 to x=250 gives 150 px and advances one screen. There is no
			// upper bound, so from 6 it reaches 7.
			if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX)>100){

				Log.v("SWIPE", "right to left");
				currentScreen = (currentScreen + 1);
			
			} else 

			if(e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 100){
				
				Log.v("SWIPE", "left to right");
				// Backward swipes stop at screen 1.
				if (currentScreen >=2) {
					currentScreen = (currentScreen - 1);
				}

				} 
		} catch (Exception e) {

		}

		Log.v("SWIPE", "iterscreen = " + currentScreen);
		// Runs after every fling that passes the vertical check, even one too short to change the
		// screen, which simply redraws the current screen.
		showCurrentScreen();
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
		
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {

	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}	

}
