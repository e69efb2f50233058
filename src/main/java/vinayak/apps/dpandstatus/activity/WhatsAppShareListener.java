/*
 * Shares the current picture of singleDPactivity to WhatsApp. If WhatsApp is installed, it looks
 * for a local copy of the picture in the dpandstatus folder. A missing copy is downloaded first,
 * with this listener stored as pendingShare for later. An existing copy is sent through an
 * ACTION_SEND intent bound to the WhatsApp package. The intent type and the URI form depend on the
 * URL, the SDK level and the permission state.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.provider.DocumentFile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import vinayak.apps.dpandstatus.adapter.AppController;

class WhatsAppShareListener implements View.OnClickListener {
    final singleDPactivity activity;

    WhatsAppShareListener(singleDPactivity singledpactivity) {
        this.activity = singledpactivity;
    }

    @Override
    public void onClick(View view) {
        // The current page is recorded before the install check, so it is updated even when the
        // share ends in a toast.
        this.activity.currentPage = this.activity.pager.getCurrentItem();
        if (AppController.isAppInstalled("com.whatsapp")) {
            this.activity.needsRefresh = 1;
            // The local file name is the last "/" segment of the URL in field 1, e.g.
            // "a/b/cat.jpg" gives "cat.jpg".
            String[] urlSegments = this.activity.currentItem.split("]")[1].split("/");
            File shareImage = new File(Environment.getExternalStorageDirectory() + "/dpandstatus", urlSegments[urlSegments.length - 1]);
            // A picture not saved yet is downloaded first; this share runs again once it is saved.
            if (!shareImage.exists()) {
                // The listener and the entry are kept together, so the later share uses the
                // picture that was current when the click happened.
                this.activity.pendingShare = this;
                this.activity.pendingItem = this.activity.currentItem;
                this.activity.downloadImage(this.activity.currentItem.split("]")[1]);
                return;
            }
            // From Lollipop on, with the permission granted, a file URI wrapped by DocumentFile is
            // shared. Otherwise the FileProvider branch below runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(this.activity.getApplicationContext())) {
                Uri photoURI = DocumentFile.fromSingleUri(this.activity.getApplicationContext(), Uri.fromFile(shareImage)).getUri();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The test is a substring match anywhere in the URL, so "x.gif.jpg" is also sent
                // as image/gif.
                if (this.activity.currentItem.split("]")[1].contains(".gif")) {
                    shareIntent.setType("image/gif");
                } else {
                    shareIntent.setType("image/*");
                }
                // Binding the intent to WhatsApp means that, if it cannot handle the intent,
                // ActivityNotFoundException is thrown and caught below with the same toast as when
                // WhatsApp is not installed.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // This flag grants WhatsApp read access to the shared URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    this.activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.activity, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // This fallback uses a content URI whose authority is the package name plus
            // ".provider", which must match the app's declared provider.
            Uri photoURI = FileProvider.getUriForFile(this.activity.getApplicationContext(), this.activity.getPackageName() + ".provider", shareImage);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (this.activity.currentItem.split("]")[1].contains(".gif")) {
                shareIntent.setType("image/gif");
            } else {
                shareIntent.setType("image/*");
            }
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                this.activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.activity, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
            }
        } else {
            // When the WhatsApp package is not found, only a toast is shown, and needsRefresh and
            // the pending share stay unchanged.
            Toast.makeText(this.activity, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
        }
    }
}
