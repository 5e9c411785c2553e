/*
 * Plays a bell sound a requested number of times as a started service that stops itself
 * afterwards. onStartCommand reads the sound and the repeat count from Intent extras, then builds
 * and starts a MediaPlayer. It hands replay decisions to BellCompletionListener, which shares
 * player, playedCount and repeatCount with ReplayBellRunnable.
 */
package com.fendevo.android.apps.simplemeditationtimer.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import com.fendevo.android.apps.simplemeditationtimer.R;

import java.io.File;

public class PlayBellSoundService extends Service {
    String logTag = "PlayBellSoundService :";
    MediaPlayer player;
    private static String customClipName = "custom-clip.wav";
    int soundResId;
    int playedCount = 0;
    int repeatCount;

    public PlayBellSoundService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // KEY2 defaults to the bundled bells clip, and KEY1 defaults to a single play.
        soundResId = intent.getIntExtra("KEY2", R.raw.bells);
        repeatCount = intent.getIntExtra("KEY1", 1);
        // A sound id of 1 selects the user's custom clip in app storage
        if(soundResId == 1){
            File customFile = getBaseContext().getFileStreamPath(customClipName);
            player = MediaPlayer.create(getBaseContext(),Uri.fromFile(customFile));

        } else
            player = MediaPlayer.create(this.getBaseContext(), soundResId);
        // create() returns null for a clip it can't play, such as a missing custom file.
        if (player == null) {
            stopSelf();
            // START_NOT_STICKY tells the system not to recreate the service for this command if
            // its process is killed.
            return START_NOT_STICKY;
        }
        player.setOnCompletionListener(new BellCompletionListener(this));

        player.start();
        // The count restarts with each command, and the first play counts as zero replays.
        playedCount=0;
        return START_NOT_STICKY;
    }


}
