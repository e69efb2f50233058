/*
 * Handles the IMAGE choice of the share dialog. It draws the status pager into a bitmap, saves it
 * as a JPEG in a dpandstatus folder on external storage, and offers it through a share chooser.
 * Any failure from the file write onward shows a "Try again later" toast, and the dialog is
 * cancelled in every case that reaches the end.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.provider.DocumentFile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import vinayak.apps.dpandstatus.adapter.AppController;

class ShareScreenshotListener implements DialogInterface.OnClickListener {
    final ShareOptionsClickListener owner;

    ShareScreenshotListener(ShareOptionsClickListener this$1) {
        this.owner = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.requestStoragePermission();
        // Both bitmaps take the pager's current size. If the pager has zero width or height,
        // createBitmap throws IllegalArgumentException outside the try below.
        Bitmap b = Bitmap.createBitmap(this.owner.activity.statusPager.getWidth(), this.owner.activity.statusPager.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bmp = Bitmap.createBitmap(this.owner.activity.statusPager.getWidth(), this.owner.activity.statusPager.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The blank bitmap b is drawn onto bmp, and then the pager itself is drawn over it, so bmp
        // ends up holding the pager's contents.
        canvas.drawBitmap(b, 0.0f, 0.0f, null);
        this.owner.activity.statusPager.setDrawingCacheEnabled(true);
        this.owner.activity.statusPager.draw(canvas);
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/dpandstatus");
        // The result of mkdirs is ignored. If the folder is missing, the FileOutputStream below
        // fails and the catch shows the toast.
        folder.mkdirs();
        // The name has one-second resolution on a 24-hour clock, e.g. 2:05:09 PM gives
        // "yyyyMMdd140509_status.jpg". Only shares in the same second overwrite each other.
        File statusImage = new File(folder, new SimpleDateFormat("yyyyMMddHHmmss'_status.jpg'").format(new Date()));
        try {
            // The stream is closed on every path, a failed write included.
            try (FileOutputStream fos = new FileOutputStream(statusImage)) {
                // JPEG quality is 90 on the 0 to 100 scale.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }
            // The file is made readable by everyone, not only the owner, because ownerOnly is
            // false.
            statusImage.setReadable(true, false);
            Uri photoURI = null;
            // Below Lollipop, or without the permission, a FileProvider content URI is used. Its
            // authority is the package name plus ".provider", which must match a provider the app
            // declares. Otherwise a file URI wrapped by DocumentFile is shared.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !AppController.isPermissionGranted(this.owner.activity.getApplicationContext())) {
                photoURI = FileProvider.getUriForFile(this.owner.activity.getApplicationContext(), this.owner.activity.getPackageName() + ".provider", statusImage);
            } else {
                photoURI = DocumentFile.fromSingleUri(this.owner.activity.getApplicationContext(), Uri.fromFile(statusImage)).getUri();
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            this.owner.activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.owner.activity.getApplicationContext(), "Try again later", Toast.LENGTH_SHORT).show();
        }
        dialog.cancel();
    }
}
