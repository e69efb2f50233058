/*
 * Handles the delete button of a dialog in the video viewer. It dismisses the dialog, deletes the
 * video at videoPath, tells the media store that the file changed, asks the saved-videos list to
 * refresh, and then closes the viewer.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.provider.DocumentFile;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import java.io.File;

import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.fragments.SavedVideosFragment;

class DeleteVideoClickListener implements View.OnClickListener {
    final ViewVideoActivity videoActivity;
    final Dialog dialog;

    DeleteVideoClickListener(ViewVideoActivity videoActivity, Dialog dialog) {
        this.videoActivity = videoActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // On Lollipop and later, when AppController reports the permission, videoPath is parsed as
        // a URI and deleted through DocumentFile; in every other case it is used as a plain file
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(videoActivity.getApplicationContext())) {
            DocumentFile.fromSingleUri(videoActivity.getApplicationContext(), Uri.parse(videoActivity.videoPath)).delete();
        } else {
            File file = new File(videoActivity.videoPath);
            file.delete();
        }
        AppController.refreshMediaStore(ViewVideoActivity.instance, new File(videoActivity.videoPath), "video/*");
        // The refresh runs only while the fragment's static instance exists, and any exception it
        // throws is caught so that finish() is still reached.
        try {
            if (SavedVideosFragment.instance != null) {
                SavedVideosFragment.instance.refreshSelection();
            }
           } catch (Exception e){}
        videoActivity.finish();
    }
}
