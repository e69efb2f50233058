package vinayak.apps.dpandstatus.fragments;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import vinayak.apps.dpandstatus.adapter.AppController;

/**
 * Sets the picture at owner.position in SavedPicturesFragment.pictures as the wallpaper, decoding it
 * off the main thread.
 */
class SetWallpaperTask extends AsyncTask<Void, Void, Void> {
    final ItemOptionsListener owner;
    /**
     * Set when the picture cannot be decoded or set, so the user is not told that it was set.
     */
    boolean failed;

    SetWallpaperTask(ItemOptionsListener owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(owner.fragment.getActivity(), "Applying...", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        Bitmap bitmap = null;
        // A failed decode is logged, and then nothing is set.
        try {
            bitmap = MediaStore.Images.Media.getBitmap(owner.fragment.getActivity().getContentResolver(), Uri.fromFile(new File(SavedPicturesFragment.pictures.get(owner.position).label)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            failed = true;
            return null;
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(owner.fragment.getActivity());
        try {
            wallpaperManager.setBitmap(bitmap);
            // Size hint comes from the screen dimensions stored in AppController.
            wallpaperManager.suggestDesiredDimensions(AppController.screenWidth, AppController.screenHeight);
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void s) {
        Toast.makeText(owner.fragment.getActivity(), failed ? "Try again later." : "Wallpaper Set", Toast.LENGTH_SHORT).show();
    }
}
