/*
 * Decides which directory entries the file chooser lists. Unreadable entries are always hidden. In
 * directory mode only directories remain; otherwise directories stay along with files ending in
 * .wav, .mp3 or .m4a, matched case-insensitively.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import java.io.File;
import java.io.FilenameFilter;

class AudioFileFilter implements FilenameFilter {
    final FileChooser chooser;

    AudioFileFilter(FileChooser fileChooser) {

        this.chooser = fileChooser;
    }

    @Override
    public boolean accept(File dir, String filename) {
        File sel = new File(dir,filename);
        boolean showReadableFile = sel.canRead();
        // Example: an unreadable "bell.mp3" is dropped here, before any extension check runs.
        if(showReadableFile){
            if(chooser.selectDirectoryMode){
                showReadableFile = sel.isDirectory();
            } else{
                showReadableFile = filename.toLowerCase().endsWith(".wav") ||
                        filename.toLowerCase().endsWith(".mp3") ||
                        filename.toLowerCase().endsWith(".m4a") ||
                        sel.isDirectory();
            }
        }
        return showReadableFile;
    }
}
