/*
 * Carries one File to each FileSelectionListener during a ListenerList dispatch.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import java.io.File;

class SelectionDispatch implements Callback {
    final File file;
    final FileChooser chooser;

    SelectionDispatch(FileChooser fileChooser, File file) {

        this.chooser = fileChooser;
        this.file = file;
    }

    public void deliverTo(FileSelectionListener listener){
        listener.onFileSelected(file);
    }

    /**
     * The cast throws ClassCastException for a listener of any other type.
     */
    @Override
    public void accept(Object selectionListener) {

        deliverTo((FileSelectionListener) selectionListener);
    }
}
