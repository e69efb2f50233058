/*
 * Carries out the action picked from a single video's option dialog against the fragment's videos
 * list at the stored position. Sharing builds an ACTION_SEND chooser with a video MIME type. The
 * copy task runs on the thread pool executor. Starting selection sets the fragment's editMode and
 * swaps its menu groups, which VideoBackKeyListener reverses.
 */
package vinayak.apps.dpandstatus.fragments;

import android.support.v4.provider.DocumentFile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;

/**
 * which is the tapped dialog entry: 0 shares, 1 copies via SingleVideoDownloadTask, 2 starts selection. The
 * dialog that opens it must list entries in that order.
 */
class VideoActionListener implements DialogInterface.OnClickListener {
    final StatusVideosFragment fragment;
    final int position;

    VideoActionListener(StatusVideosFragment fragmentToComplateVideoAction, int selectedVideoIndex) {
        fragment = fragmentToComplateVideoAction;
        position = selectedVideoIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case 0:
                Uri myUri;
                // On Lollipop and later, when AppController reports permission, the label is
                // parsed as a URI and wrapped with DocumentFile. Otherwise it is a plain file path
                // served through FileProvider, whose authority, package name plus ".provider",
                // must match the manifest or getUriForFile throws.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(fragment.getActivity())) {
                    myUri = DocumentFile.fromSingleUri(fragment.getActivity(), Uri.parse(fragment.videos.get(position).label)).getUri();
                } else {
                    myUri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".provider", new File(fragment.videos.get(position).label));
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                fragment.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                break;

            case 1:
                fragment.new SingleVideoDownloadTask(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

            case 2:
                fragment.menu.setGroupVisible(R.id.defaultMenu, false);
                fragment.menu.setGroupVisible(R.id.editedMenu, true);
                fragment.editMode = true;
                // Selects the tapped video through the adapter as soon as edit mode begins.
                fragment.adapter.selectItem(position, 0);
                break;
        }
    }
}
