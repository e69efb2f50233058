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
    public int compare(Object arg0, Object arg1) {
        File file = (File) arg0;
        File file1 = (File) arg1;

        Long date1 = file.lastModified();
        Long date2 = file1.lastModified();
        return date1.compareTo(date2);
    }
}
