/*
 * A FileFilter for listing video files in a folder, built by either the saved-videos or the videos
 * loading task through its two constructors.
 */
package vinayak.apps.dpandstatus.fragments;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts video files by their extension; folders and other files are left out.
 */
class VideoFileFilter implements FileFilter {
    VideoFileFilter(LoadSavedVideosTask task) {
    }

    VideoFileFilter(LoadVideosTask task) {
    }

    @Override
    public boolean accept(File file) {
        // Lower-casing first makes the match case-blind, so CLIP.MP4 passes, and isFile keeps out
        // a folder whose name ends in one of these extensions.
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm"));
    }
}
