/*
 * Handles the choice made in the long-press action dialog for one saved video: share it, ask to
 * delete it, or start multi-selection with it. The which index follows the order of the options
 * array built in SavedVideosFragment.onItemLongClick. The listener reads and changes the
 * fragment's package-private state (videos, menu, adapter, inSelectionMode) directly.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import android.support.v4.provider.DocumentFile;
import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.activity.MyDownloadsActivity;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.dialog.ConfirmDialog;

class ActionDialogClickListener implements DialogInterface.OnClickListener {
    final SavedVideosFragment fragment;
    final int position;

    ActionDialogClickListener(SavedVideosFragment fragment, int i) {
        this.fragment = fragment;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri;
        Intent intent;
        switch (which) {
            case 0:
                // On Lollipop and up with the permission granted, the stored label is parsed as a
                // URI string; otherwise it is treated as a file path and exposed through the
                // FileProvider whose authority is the package name plus ".provider".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(fragment.getActivity())) {
                    uri = DocumentFile.fromSingleUri(fragment.getActivity(), Uri.parse(fragment.videos.get(position).label)).getUri();
                } else {
                    uri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".provider", new File(fragment.videos.get(position).label));
                }

                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                fragment.startActivity(Intent.createChooser(intent, "Share Image"));
                break;
            case 1:
                // Deletion waits for confirmation; the callback keeps this listener so it can
                // reach the fragment.
                ConfirmDialog.show(MyDownloadsActivity.instance, new ConfirmDeleteCallback(this));
                break;
            case 2:
                fragment.menu.setGroupVisible(R.id.defaultMenu, false);
                fragment.menu.setGroupVisible(R.id.editedMenu, true);
                fragment.inSelectionMode = true;
                fragment.adapter.selectItem(position, 0);
                break;
        }
    }
}
