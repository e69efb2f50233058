/*
 * Handles a tap on an entry of the picture action dialog, acting on the item at the stored
 * position of the fragment's static items list. Entry 0 shares the picture through a chooser,
 * entry 1 passes its label to the fragment's downloadPicture, and entry 2 switches the fragment
 * into multi-select mode with that item selected. Any other index does nothing.
 */
package vinayak.apps.dpandstatus.fragments;

import android.support.v4.provider.DocumentFile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;

class ItemActionListener implements DialogInterface.OnClickListener {
    final StatusPicturesFragment fragment;
    final int position;

    ItemActionListener(StatusPicturesFragment fragmentToHandleAction, int selectedItemIndex) {
        fragment = fragmentToHandleAction;
        position = selectedItemIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0: Uri myUri;
                // On Lollipop and later, when AppController reports permission, the label is
                // parsed as a URI. Otherwise it is taken as a file path and exposed through
                // FileProvider, whose authority, package name plus ".provider", must match the
                // provider declared in the manifest or getUriForFile throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(fragment.getActivity())) {
                    myUri = DocumentFile.fromSingleUri(fragment.getActivity(), Uri.parse(StatusPicturesFragment.items.get(position).label)).getUri();
                }
                else {
                    myUri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".provider", new File(StatusPicturesFragment.items.get(position).label));
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                fragment.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                break;

            case 1: fragment.downloadPicture(StatusPicturesFragment.items.get(position).label);
                break;

            case 2:
                fragment.menu.setGroupVisible(R.id.defaultMenu, false);
                fragment.menu.setGroupVisible(R.id.editedMenu, true);
                fragment.selectionMode = true;

                fragment.adapter.selectAndShowCheckboxes(position, 0);
                break;
        }
    }
}
