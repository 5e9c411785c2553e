/*
 * Handles a tap on a dialog row. A directory is loaded and the chooser reopened on it; any other
 * entry is passed as is to the directory listeners.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import android.content.DialogInterface;

import java.io.File;

class FileItemClickListener implements DialogInterface.OnClickListener {
    final FileChooser chooser;

    FileItemClickListener(FileChooser fileChooser) {

        this.chooser = fileChooser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String selectedFileName = chooser.items[which];
        File file = chooser.resolveFile(selectedFileName);
        if (file.isDirectory()) {
            // loadDirectory must run before show(), because the new dialog is built from the
            // refreshed items.
            chooser.loadDirectory(file);
            dialog.cancel();
            dialog.dismiss();
            chooser.show();
        } else {
            chooser.notifyDirectoryChanged(file);
        }

    }
}
