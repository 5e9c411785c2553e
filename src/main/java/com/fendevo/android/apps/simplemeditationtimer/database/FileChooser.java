/*
 * Browses device storage in an AlertDialog, one directory at a time, and reports picks to
 * registered listeners. loadDirectory fills currentDir and items. createDialog shows items, and
 * the two click listeners later read items by row index and currentDir by path. Opening a
 * subdirectory reloads both fields and shows a new dialog. Tapping a file or the select button
 * dispatches through one of two ListenerLists, wrapping the File in DirectoryChangedDispatch or
 * SelectionDispatch.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.util.Log;

import com.fendevo.android.apps.simplemeditationtimer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileChooser {
    final String tag = getClass().getName();
    private final Activity activity;
    /**
     * When true, only directories are listed and the dialog gains a Select directory button; it
     * stays false unless code in this package sets it.
     */
    boolean selectDirectoryMode;
    /**
     * Labels shown in the dialog, in the same order as its rows, so a click index maps straight
     * into this array.
     */
    String[] items;
    File currentDir;
    private ListenerList dirListeners = new ListenerList();
    private ListenerList selectionListeners = new ListenerList();

    public FileChooser(Activity activity, File startingDir){
        this.activity = activity;

        // A start directory that does not exist falls back to the external storage root.
        if(!startingDir.exists()) startingDir = Environment.getExternalStorageDirectory();

        Log.v("PATH = ", startingDir.toString());

        loadDirectory(startingDir);
    }

    File resolveFile(String fileName) {
        if("..".equals(fileName)){
            // ".." maps to the parent; loadDirectory only offers ".." when a parent exists, so
            // this is not null for a listed entry.
            return currentDir.getParentFile();
        } else{
            return new File(currentDir,fileName);
        }
    }

    void notifyDirectoryChanged(File newDir){
        dirListeners.dispatch(new DirectoryChangedDispatch(this,newDir));
    }

    final void notifyFileSelected(File file) {
        selectionListeners.dispatch(new SelectionDispatch(this,file));
    }

    final void loadDirectory(File dir) {
        currentDir = dir;
        List<String> items = new ArrayList<String>();
        // A directory that no longer exists leaves the list empty, with no ".." entry.
        if(dir.exists()) {
            if(dir.getParentFile() != null) items.add("..");
            // File.list returns null on an I/O error, so dirContents is checked before copying.
            String[] dirContents = dir.list(new AudioFileFilter(this));

            if(dirContents != null) {
                for (String item : dirContents) {
                                items.add(item);
                }
            }
        }

        this.items = items.toArray(new String[0]);
    }

    public Dialog createDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.sounds_library_sounds_filedialog_title));
        builder.setIcon(R.drawable.ico_sound_load);
        if(selectDirectoryMode){
            builder.setPositiveButton("Select directory",new SelectDirectoryClickListener(this));
        }
        // Rows must match items, because FileItemClickListener looks up the clicked row by its
        // index.
        builder.setItems(items, new FileItemClickListener(this));
        return builder.show();
    }

    public void addDirectoryListener(DirectoryChangeListener listener) {
        this.dirListeners.addListener(listener);
    }

    public void addFileListener(FileSelectionListener listener) {
        this.selectionListeners.addListener(listener);
    }

    public void show() {
    this.createDialog().show();

    }
}
