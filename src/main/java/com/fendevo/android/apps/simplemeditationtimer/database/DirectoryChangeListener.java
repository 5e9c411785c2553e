/*
 * Receives the File that FileChooser passes when it notifies its directory listeners.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import java.io.File;

public interface DirectoryChangeListener {
    void onDirectoryChanged(File file);
}
