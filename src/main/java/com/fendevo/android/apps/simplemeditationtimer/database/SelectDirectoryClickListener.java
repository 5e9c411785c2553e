/*
 * Handles the Select directory button: it logs the chooser's current directory and reports it to
 * the selection listeners.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import android.content.DialogInterface;
import android.util.Log;

class SelectDirectoryClickListener implements DialogInterface.OnClickListener {
    final FileChooser chooser;

    SelectDirectoryClickListener(FileChooser fileChooser) {
        this.chooser = fileChooser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d(chooser.tag, chooser.currentDir.getPath());
        // currentDir is whatever loadDirectory last set, so this reports the directory the dialog
        // is showing.
        chooser.notifyFileSelected(chooser.currentDir);
    }
}
