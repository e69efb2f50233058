/*
 * Gives a sort order for files by modification time; the constructor takes the video loading task
 * but the comparison uses only the two files.
 */
package vinayak.apps.dpandstatus.fragments;

import java.io.File;
import java.util.Comparator;

/**
 * Orders File objects oldest first by lastModified. It is a raw Comparator, so an argument that is
 * not a File throws ClassCastException.
 */
class VideoFileDateComparator implements Comparator {

    VideoFileDateComparator(LoadVideosTask videoLoader) { }

    @Override
    public int compare(Object object1, Object object2) {
        File file = (File) object1;
        File file1 = (File) object2;

        // lastModified gives milliseconds, or 0 for a missing or unreadable file, so such files
        // sort first; boxing to Long lets compareTo give -1, 0 or 1 without the overflow a
        // subtraction could cause.
        Long date1 = file.lastModified();
        Long date2 = file1.lastModified();
        return date1.compareTo(date2);
    }
}
