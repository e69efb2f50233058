/*
 * Names are lowercased before the check, so PHOTO.JPG and Photo.Png both pass, while a folder
 * named x.jpg fails isFile.
 */
package vinayak.apps.dpandstatus.fragments;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts picture files by their extension; folders and other files are left out.
 */
class PictureFileFilter implements FileFilter {
    PictureFileFilter(LoadPicturesTask task) {
    }

    PictureFileFilter(GalleryLoadTask task) {
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif"));
    }
}
