/*
 * Lets the user pick the alert sound clip, how many times it loops and the playback volume,
 * keeping each choice in the "VMTPrefsFile" shared preferences. onCreate reads the stored clip
 * name, loop choice, volume and unlock flag, and highlights the matching buttons by comparing each
 * button's text with the stored strings. Clicking a built-in clip plays it, stores its button text
 * and raw resource id, and shows a spinner dialog handed to the player's completion listener. The
 * custom-clip button opens a file chooser once features are unlocked and the unlock screen
 * otherwise. Returning from that screen restarts this activity so the unlock flag is read again.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.database.FileChooser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoundsLibraryActivity extends Activity {

	String activityName;

	private SeekBar volumeSeekBar = null;
	AudioManager audioManager = null;
	int volumeStep = 3;

	SharedPreferences preferences;
	MediaPlayer mediaPlayer;
	int volume;
	ImageView volumeLevelIcon;
	Button loopTimes1Button;
	Button loopTimes2Button;
	Button loopTimes3Button;
	
	ImageView lockIcon;
	
	/**
	 * Read in onCreate from "featuresunlocked" with a default of false, so the custom clip stays
	 * locked until a stored true is found.
	 */
	Boolean featuresUnlocked;

	/**
	 * Name of the custom clip's copy in app-private storage; loadCustomClip writes it with
	 * openFileOutput and reads it back through getFileStreamPath.
	 */
	static private String customClipFileName = "custom-clip.wav";
	/**
	 * The three loop-count buttons, reset together so that only the clicked or stored one is drawn
	 * black.
	 */
	private static final int[] loopTimesButtonIds = { R.id.btn_sound_loop_times_1,
			R.id.btn_sound_loop_times_2, R.id.btn_sound_loop_times_3 };
	/**
	 * All eight clip buttons, the custom one included; every selection paints all of them white
	 * before highlighting one, so exactly one looks chosen.
	 */
	private static final int[] soundClipButtonIds = { R.id.btn_sound_clip_bells,
			R.id.btn_sound_clip_rings, R.id.btn_sound_clip_gong, R.id.btn_sound_clip_ding,
			R.id.btn_sound_clip_bowl, R.id.btn_sound_clip_single_bell, R.id.btn_sound_clip_bicycle,
			R.id.btn_sound_clip_custom };

	int selectedVolume;

	/**
	 * getClass() gives the runtime class, so a subclass would record its own simple name here.
	 */
	public SoundsLibraryActivity() {
		activityName = getClass().getSimpleName();
	}
	
	/**
	 * Uses request code 1, but onActivityResult ignores both the code and the result and always
	 * restarts this screen.
	 */
	private void openUnlockFeatures() {
		Intent intent = new Intent(this,UnlockFeaturesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1);
	}

	/**
	 * Roots the chooser under external storage and passes the custom button on with the callback,
	 * so a chosen file can be tied to that button.
	 */
	private void pickCustomClip(View view) {

		File mPath = new File(Environment.getExternalStorageDirectory() + "//DIR//");
		Log.v("mPath = ", mPath.toString());
		FileChooser fileChooser = new FileChooser(SoundsLibraryActivity.this, mPath);
		fileChooser.addDirectoryListener(new FileSelectionCallback(
				SoundsLibraryActivity.this, view));
		fileChooser.show();

	}

	/**
	 * Only the exact values 15, 12, 9, 6, 3 and 0 change the icon: 15 and 12 show volume up, 9 and
	 * 6 volume down, 3 mute and 0 off. Any other value, such as 7, leaves the icon as it was.
	 */
	public void updateVolumeIcon(int volume) {
		switch (volume) {
		case 15:
			volumeLevelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_volume_up));
			break;
		case 12:
			volumeLevelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_volume_up));
			break;
		case 9:
			volumeLevelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_volume_down));
			break;
		case 6:
			volumeLevelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_volume_down));
			break;
		case 3:
			volumeLevelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_volume_mute));
			break;
		case 0:
			volumeLevelIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_volume_off));
			break;
		}
	}

	/**
	 * Copies the chosen file into private storage in 1 KB chunks, plays the copy and records it as
	 * the selected clip. A failed copy is logged and ends here, as does a copy that can't be played,
	 * so nothing plays and the selected clip stays as it was.
	 */
	public void loadCustomClip(Uri uri, View view) {
		try {
			// The Uri's string form is opened as a plain file path, so it must be a bare path like
			// /sdcard/a.wav; a scheme prefix makes the open fail and the method return early.
			InputStream inputStream = new FileInputStream(uri.toString());
			// MODE_PRIVATE truncates the file, so a new pick replaces the previous custom clip.
			OutputStream out = openFileOutput(customClipFileName, MODE_PRIVATE);
			byte buf[] = new byte[1024];
			int len;
			// read returns -1 at the end, and the last chunk can be short, so only len bytes are
			// written; a 2500-byte file goes out as 1024, 1024 and 452.
			while ((len = inputStream.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			inputStream.close();
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			Log.e("tag", e.getMessage());
			return;
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
			return;
		}

		File file = getBaseContext().getFileStreamPath(SoundsLibraryActivity.customClipFileName);
		mediaPlayer = MediaPlayer.create(getBaseContext(), Uri.fromFile(file));
		// create() returns null for a copy the player can't read; it is not made the clip
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.start();

		SharedPreferences sharedPref = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = sharedPref.edit();
		// onCreate highlights the clip whose button text equals this stored name, so the custom
		// button is shown as selected on the next visit.
		prefEditor.putString("soundcliprefname", ((Button) view).getText().toString());
		// 1 marks the custom clip stored in internal storage
		prefEditor.putInt("soundclipref", 1);
		prefEditor.commit();

		// Clears every clip button first, so the previously selected one no longer looks chosen.
		for (int thisId : soundClipButtonIds) {
			Button tempBtn;
			tempBtn = (Button) findViewById(thisId);
			tempBtn.setBackgroundColor(getResources().getColor(R.color.white));
			tempBtn.setTextColor(getResources().getColor(R.color.mtp_black));
		}
		((Button) view).setBackgroundColor(getResources().getColor(R.color.mtp_black));
		((Button) view).setTextColor(getResources().getColor(R.color.white));

		// Unlike the built-in clip dialog, this one can be cancelled, and a cancel goes to
		// PlaybackCancelListener; the completion listener also receives the dialog.
		final ProgressDialog customClipProgressDialog = new ProgressDialog(
				SoundsLibraryActivity.this, R.style.CustomDialog);
		customClipProgressDialog.setMessage(((Button) view).getText() + " ... ");
		customClipProgressDialog.setCancelable(true);
		customClipProgressDialog.setOnCancelListener(new PlaybackCancelListener(
				SoundsLibraryActivity.this));
		customClipProgressDialog.setIndeterminate(true);
		customClipProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		customClipProgressDialog.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.anim_home));
		customClipProgressDialog.show();
		mediaPlayer.setOnCompletionListener(new SoundCompletionDismissListener(
				SoundsLibraryActivity.this, customClipProgressDialog));

	}

	/**
	 * Restarting and finishing makes onCreate run again, so a change to "featuresunlocked" made on
	 * the unlock screen shows in the lock icon and the custom-clip gate.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent(this, SoundsLibraryActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sounds_library);

		// The same file and mode that every write in this class uses.
		preferences = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);
		String soundClipRefName = preferences.getString("soundcliprefname", null);
		String loopClipRefName = preferences.getString("loopclipref", null);
		// Boxed Boolean, auto-unboxed where it is tested below.
		featuresUnlocked = preferences.getBoolean("featuresunlocked", false);
		
		
		// While this screen is in front, the hardware volume keys adjust the music stream, the
		// same stream the seek bar controls.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Falls back to the device's current music volume when nothing has been stored yet.
		volume = preferences.getInt("soundvolume", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
		volumeLevelIcon = (ImageView) findViewById(R.id.volume_level_icon);

		updateVolumeIcon(volume);

		// The range is 0 to the device's music-stream maximum, so a stored volume that isn't a
		// multiple of 3 still places the bar but leaves the icon unchanged.
		volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setProgress(volume);
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(
				SoundsLibraryActivity.this));
		
		loopTimes1Button = (Button) findViewById(R.id.btn_sound_loop_times_1);
		loopTimes2Button = (Button) findViewById(R.id.btn_sound_loop_times_2);
		loopTimes3Button = (Button) findViewById(R.id.btn_sound_loop_times_3);
		
		lockIcon = (ImageView) findViewById(R.id.iv_lock);
		// Drawn over its overlapping siblings while locked; it is removed from layout once
		// features are unlocked.
		lockIcon.bringToFront();
		if (featuresUnlocked) {
			lockIcon.setVisibility(View.GONE);
		}

		
		// Loop buttons match their text against "loopclipref"; when nothing is stored the value is
		// null, no text equals it, and all three show white.
		for (int thisId : loopTimesButtonIds) {
			final Button tempBtn = (Button) findViewById(thisId);
			if (tempBtn.getText().toString().equals(loopClipRefName)) {
				tempBtn.setBackground(getResources().getDrawable(R.drawable.rounded_button_black));
				tempBtn.setTextColor(getResources().getColor(R.color.white));
			} else {
				tempBtn.setBackground(getResources().getDrawable(R.drawable.rounded_button_white));
				tempBtn.setTextColor(getResources().getColor(R.color.mtp_black));
			} 
		}

		// Clip buttons use plain background colours, whereas loop buttons use rounded drawables;
		// the two groups are styled differently on purpose here and in the click handlers.
		for (int thisId : soundClipButtonIds) {
			Button tempBtn = (Button) findViewById(thisId);
			
			if (tempBtn.getText().toString().equals(soundClipRefName)) {
				tempBtn.setBackgroundColor(getResources().getColor(R.color.mtp_black));
				tempBtn.setTextColor(getResources().getColor(R.color.white));
			} else {
				tempBtn.setBackgroundColor(getResources().getColor(R.color.white));
				tempBtn.setTextColor(getResources().getColor(R.color.mtp_black));
			}

		}

	}

	/**
	 * Resets all three loop buttons, then highlights the clicked one and stores its text under
	 * "loopclipref". An id outside the three cases stores nothing and leaves every button white.
	 */
	public void onLoopButtonClick(View view) {
		SharedPreferences sharedPref = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = sharedPref.edit();

		for (int thisId : loopTimesButtonIds) {
			Button tempButton;
			tempButton = (Button) findViewById(thisId);
			tempButton.setBackground(getResources().getDrawable(R.drawable.rounded_button_white));
			tempButton.setTextColor(getResources().getColor(R.color.mtp_black));
		}

		switch (view.getId()) {
		case R.id.btn_sound_loop_times_1:
			loopTimes1Button.setTextColor(getResources().getColor(R.color.white));
			loopTimes1Button.setBackground(getResources()
					.getDrawable(R.drawable.rounded_button_black));
			prefEditor.putString("loopclipref", ((Button) view).getText().toString());
			break;
		case R.id.btn_sound_loop_times_2:
			loopTimes2Button.setTextColor(getResources().getColor(R.color.white));
			loopTimes2Button.setBackground(getResources()
					.getDrawable(R.drawable.rounded_button_black));
			prefEditor.putString("loopclipref", ((Button) view).getText().toString());
			break;
		case R.id.btn_sound_loop_times_3:
			loopTimes3Button.setTextColor(getResources().getColor(R.color.white));
			loopTimes3Button.setBackground(getResources()
					.getDrawable(R.drawable.rounded_button_black));
			prefEditor.putString("loopclipref", ((Button) view).getText().toString());
			break;
		}

		// commit writes synchronously, so onCreate sees the value on the next visit.
		prefEditor.commit();
	}

	public void onSoundClipButtonClick(View view) {
		
		// Replaces the field with the same preferences file that onCreate loaded.
		preferences = getSharedPreferences("VMTPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = preferences.edit();
		
		// The custom button goes through the unlock check below; all other clips play immediately.
		if (view.getId() != R.id.btn_sound_clip_custom) {

			for (int thisId : soundClipButtonIds) {
				Button tempBtn;
				tempBtn = (Button) findViewById(thisId);
				tempBtn.setBackgroundColor(getResources().getColor(R.color.white));
				tempBtn.setTextColor(getResources().getColor(R.color.mtp_black));
			}

			
			// Each case stores the button text as the name and the raw resource id under
			// "soundclipref", where loadCustomClip stores 1 for the custom copy.
			switch (view.getId()) {
			
			case R.id.btn_sound_clip_bells:
				mediaPlayer = MediaPlayer.create(SoundsLibraryActivity.this, R.raw.bells);
				prefEditor.putString("soundcliprefname", ((Button) view).getText().toString());
				prefEditor.putInt("soundclipref", R.raw.bells);
				break;
			case R.id.btn_sound_clip_rings:
				mediaPlayer = MediaPlayer.create(SoundsLibraryActivity.this, R.raw.rings);
				prefEditor.putString("soundcliprefname", ((Button) view).getText().toString());
				prefEditor.putInt("soundclipref", R.raw.rings);
				break;
			case R.id.btn_sound_clip_gong:
				mediaPlayer = MediaPlayer.create(SoundsLibraryActivity.this, R.raw.gong);
				prefEditor.putString("soundcliprefname", ((Button) view).getText().toString());
				prefEditor.putInt("soundclipref", R.raw.gong);
				break;
			case R.id.btn_sound_clip_bowl:
				mediaPlayer = MediaPlayer.create(SoundsLibraryActivity.this, R.raw.bowl);
				prefEditor.putString("soundcliprefname", ((Button) view).getText().toString());
				prefEditor.putInt("soundclipref", R.raw.bowl);
				break;
			case R.id.btn_sound_clip_ding:
				mediaPlayer = MediaPlayer.create(SoundsLibraryActivity.this, R.raw.bing);
				prefEditor.putString("soundcliprefname", ((Button) view).getText().toString());
				prefEditor.putInt("soundclipref", R.raw.bing);
				break;

			case R.id.btn_sound_clip_single_bell:
				mediaPlayer = MediaPlayer.create(SoundsLibraryActivity.this, R.raw.bell);
				prefEditor.putString("soundcliprefname", ((Button) view).getText().toString());
				prefEditor.putInt("soundclipref", R.raw.bell);
				break;

			case R.id.btn_sound_clip_bicycle:
				mediaPlayer = MediaPlayer.create(SoundsLibraryActivity.this, R.raw.bicycle);
				prefEditor.putString("soundcliprefname", ((Button) view).getText().toString());
				prefEditor.putInt("soundclipref", R.raw.bicycle);
				break;
			}

			mediaPlayer.start();
			prefEditor.commit();

			final ProgressDialog clipProgressDialog = new ProgressDialog(
					SoundsLibraryActivity.this, R.style.CustomDialog);
			clipProgressDialog.setMessage(((Button) view).getText() + " ...");
			// This dialog cannot be cancelled by the user; it is handed to
			// PlayerCompletionDismissListener together with the player.
			clipProgressDialog.setCancelable(false);
			clipProgressDialog.setIndeterminate(true);
			clipProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			clipProgressDialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.anim_home));
			clipProgressDialog.show();
			mediaPlayer.setOnCompletionListener(new PlayerCompletionDismissListener(
					SoundsLibraryActivity.this, clipProgressDialog));

			((Button) view).setTextColor(getResources().getColor(R.color.white));
			((Button) view).setBackgroundColor(getResources().getColor(R.color.mtp_black));
						
		} else if (featuresUnlocked) {
			pickCustomClip(view);
		} else {
			openUnlockFeatures();
		}

	}
	
}
