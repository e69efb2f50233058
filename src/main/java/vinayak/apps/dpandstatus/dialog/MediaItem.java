/*
 * Plain mutable holder for one media entry: name, path, type, thumbnail path and an int position.
 * Each is read and written through a getter and setter pair with no checks.
 */
package vinayak.apps.dpandstatus.dialog;

public class MediaItem {
    String fileName;
    int position;
    String filePath;
    String mediaType;
    String thumbPath;

    /**
     * All string fields start null and position starts at 0 until their setters run.
     */
    public MediaItem() {
        super();
    }

    public String getFileName() {
        return fileName;
    }

    public void setPosition(int newPosition) {
        position=newPosition;
    }

    public void setFileName(String newFileName) {
        fileName=newFileName;
    }

    public int getPosition() {
        return position;
    }

    public void setFilePath(String newFilePath) {
        filePath=newFilePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setMediaType(String mediatype) {
        mediaType=mediatype;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setThumbPath(String thumbpath) {
        thumbPath=thumbpath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

}
