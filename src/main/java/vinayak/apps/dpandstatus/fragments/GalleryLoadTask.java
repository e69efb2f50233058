/*
 * Runs the file scan off the main thread, then on the UI thread builds a three-column grid and
 * wires the fragment in as its click handler.
 */
package vinayak.apps.dpandstatus.fragments;

import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import vinayak.apps.dpandstatus.adapter.ImageGridAdapter;
import vinayak.apps.dpandstatus.dialog.NamedFlag;

/**
 * Fills the static SavedPicturesFragment.pictures from the dpandstatus folder, then binds the grid on
 * the UI thread.
 */
class GalleryLoadTask extends AsyncTask<Void, Object, Void> {
    final SavedPicturesFragment fragment;

    GalleryLoadTask(SavedPicturesFragment picturesFragment) {
        fragment = picturesFragment;
    }

    @Override
    protected Void doInBackground(Void... objects) {
        // Only one directory is listed. listFiles returns null when the folder is missing or
        // unreadable, hence the null checks below.
        String[] PATHS = {Environment.getExternalStorageDirectory() + "/dpandstatus"};
        File[] files = null;
        for (String path : PATHS) {
            File targetDirectory = new File(path);
            files = targetDirectory.listFiles(new PictureFileFilter(this));
        }
        // The files are sorted by GalleryFileDateComparator and later reversed, so the shown order
        // is the opposite of the comparator's.
        if (files != null)
            Arrays.sort(files, new GalleryFileDateComparator(this));

        if (files != null) {
            // Appends to the shared static list, with each entry's flag starting false.
            for (File file : files)
                SavedPicturesFragment.pictures.add(new NamedFlag(file.getAbsolutePath(), false));
        }
        if (!SavedPicturesFragment.pictures.isEmpty()) {
            // The reverse applies to the whole static list, including any entries it already held
            // before this run.
            Collections.reverse(SavedPicturesFragment.pictures);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // onPostExecute runs on the UI thread, so views and the adapter are set up here rather
        // than in doInBackground.
        fragment.adapter = new ImageGridAdapter(fragment.getActivity(), SavedPicturesFragment.pictures, false);

        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(fragment.context, 3);
        fragment.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        fragment.recyclerView.setHasFixedSize(true);
        fragment.recyclerView.setAdapter(fragment.adapter);

        // The fragment is both the tap and the long-press callback for every grid item.
        fragment.adapter.setItemClickCallback(fragment);
        fragment.adapter.setItemLongClickCallback(fragment);

        // Called after the adapter is attached, so the empty-state check sees the loaded list.
        fragment.updateEmptyView();
        super.onPostExecute(aVoid);
    }
}
