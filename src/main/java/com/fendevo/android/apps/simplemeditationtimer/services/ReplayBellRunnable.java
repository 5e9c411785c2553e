/*
 * Restarts the bell after the delay and counts the replay, so the next completion check sees the
 * raised playedCount.
 */
package com.fendevo.android.apps.simplemeditationtimer.services;

class ReplayBellRunnable implements Runnable {
    final BellCompletionListener completionListener;

    ReplayBellRunnable(BellCompletionListener bellCompletionListener) {

        this.completionListener = bellCompletionListener;
    }

    @Override
    public void run() {
        completionListener.service.player.start();
        completionListener.service.playedCount++;
    }
}
