/*
 * Handles a choice from the options dialog for one saved picture, where the item index picks the
 * action: 0 shares the picture, 1 asks for confirmation and then deletes it through
 * ImageDownloadCallback, 2 sets it as wallpaper with SetWallpaperTask, and 3 switches the fragment
 * into multi-select edit mode. Any other index does nothing. The position is read from the static
 * SavedPicturesFragment.pictures list at click time, so it refers to whatever entry sits there
 * then.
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
import vinayak.apps.dpandstatus.activity.MyDownloadsActivity;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.dialog.ConfirmDialog;

class ItemOptionsListener implements DialogInterface.OnClickListener {
    final SavedPicturesFragment fragment;
    final int position;

    ItemOptionsListener(SavedPicturesFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (id) {
            case 0://Share
                // On Lollipop or later with permission granted, the label is parsed as a URI
                // string; otherwise it is treated as a file path and shared through the
                // FileProvider whose authority is the package name plus .provider.
                Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(fragment.getActivity()) ? DocumentFile.fromSingleUri(fragment.getActivity(), android.net.Uri.parse(SavedPicturesFragment.pictures.get(position).label)).getUri() : FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".provider", new File(SavedPicturesFragment.pictures.get(position).label));
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                fragment.startActivity(Intent.createChooser(sendIntent, "Share Image"));
                break;
            case 1:
                // Deletion waits for the dialog shown on MyDownloadsActivity.instance.
                ConfirmDialog.show(MyDownloadsActivity.instance, new ImageDownloadCallback(this));
                break;
            case 2:
                //Set As Wallpaper
                new SetWallpaperTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case 3://Edit Multiple
                // Swaps to the edit menu group and marks the tapped item as the first selection;
                // MenuKeyListener reverses this on back.
                fragment.menu.setGroupVisible(R.id.defaultMenu, false);
                fragment.menu.setGroupVisible(R.id.editedMenu, true);
                fragment.editMode = true;
                fragment.adapter.selectAndShowCheckboxes(position, 0);
                break;
        }
    }
}
