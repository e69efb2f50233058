/*
 * Dialog button that hands the current video to another app. It closes the dialog, turns the
 * video's file path into a FileProvider content URI and starts an ACTION_VIEW intent whose type
 * comes from the file's extension. It reaches the video screen through the VideoErrorListener it
 * was given.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

class OpenVideoListener implements View.OnClickListener {
    final VideoErrorListener videoActivity;
    final Dialog dialog;

    OpenVideoListener(VideoErrorListener videoActivity, Dialog dialog) {
        this.videoActivity = videoActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();


        // The authority is the package name plus ".provider", which has to match the FileProvider
        // the app declares, or getUriForFile throws.
        Uri fileString = FileProvider.getUriForFile(videoActivity.videoActivity.getApplicationContext(), videoActivity.videoActivity.getPackageName() + ".provider", new File(videoActivity.videoActivity.videoPath));
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // For a path ending in "clip.mp4" the extension is "mp4", which gives the type
        // "video/mp4".
        final String MIME = "video/" + videoActivity.videoActivity.extension;
        // This grant is what gives the receiving app read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileString,
                MIME);

        videoActivity.videoActivity
                .startActivity(intent);

    }
}
