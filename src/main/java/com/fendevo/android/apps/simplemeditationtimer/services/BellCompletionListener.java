/*
 * Decides after each playback whether to replay the bell or finish. Example with repeatCount 3:
 * completions that see playedCount 0 and then 1 each schedule a replay 3500 ms later; the
 * completion that sees 2 releases the player and stops the service, for three plays in all. A
 * repeatCount of 1 or less plays once.
 */
package com.fendevo.android.apps.simplemeditationtimer.services;

import android.media.MediaPlayer;
import android.os.Handler;

class BellCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayBellSoundService service;

    BellCompletionListener(PlayBellSoundService playBellSoundService) {

        this.service = playBellSoundService;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (service.playedCount < service.repeatCount - 1) {
            new Handler().postDelayed(new ReplayBellRunnable(this), 3500);
        } else {
            service.player.release();
            service.stopSelf();
        }
    }
}
