/*
 * Carries one File to each DirectoryChangeListener during a ListenerList dispatch.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import java.io.File;

class DirectoryChangedDispatch implements Callback {

    final File directory;
    final FileChooser chooser;




    DirectoryChangedDispatch(FileChooser fileChooser, File dir) {
        this.chooser = fileChooser;
        this.directory = dir;
    }

    public void deliverTo(DirectoryChangeListener listener) {
        listener.onDirectoryChanged(directory);
    }

    /**
     * The cast in accept throws ClassCastException if the list holds anything other than a
     * DirectoryChangeListener.
     */
    @Override
    public void accept(Object dirListener) {
        deliverTo((DirectoryChangeListener) dirListener);
    }
}
