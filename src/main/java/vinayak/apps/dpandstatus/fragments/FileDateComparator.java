/*
 * Orders files by last-modified time, oldest first; LoadSavedVideosTask sorts with it and then
 * reverses the list so the newest come first.
 */
package vinayak.apps.dpandstatus.fragments;

import java.io.File;
import java.util.Comparator;

class FileDateComparator implements Comparator {
    FileDateComparator(LoadSavedVideosTask task) {
    }

    @Override
    public int compare(Object object1, Object object2) {
        File file1 = (File) object1;
        File file2 = (File) object2;

        return Long.valueOf(file1.lastModified()).compareTo(file2.lastModified());
    }
}
