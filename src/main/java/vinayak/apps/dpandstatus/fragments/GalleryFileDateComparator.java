/*
 * Raw Comparator whose elements must be File objects, or the casts throw. Times are boxed to Long
 * and compared, so large gaps cannot overflow.
 */
package vinayak.apps.dpandstatus.fragments;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first. Equal times compare as 0.
 */
class GalleryFileDateComparator implements Comparator{
    GalleryFileDateComparator(GalleryLoadTask task) {
    }

    @Override
    public int compare(Object a, Object b) {
        File fileA = (File) a;
        File fileB = (File) b;
        return Long.valueOf(fileA.lastModified()).compareTo(fileB.lastModified());
    }
}
