/*
 * Receives the File that FileChooser reports through its selection listeners.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import java.io.File;

public interface FileSelectionListener {
    void onFileSelected(File selected);
}
