/*
 * Fills the fragment's static items list in the background, then wires up the picture grid on the
 * UI thread. doInBackground lists the status directory through PictureFileFilter and sorts the
 * files with FileTimeComparator. It appends one unselected NamedFlag per absolute path and
 * reverses the list. onPostExecute wraps the list in an ImageGridAdapter on a three-column grid
 * and registers the fragment for clicks and long clicks.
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

class LoadPicturesTask extends AsyncTask<Void,Void,Void> {

    final StatusPicturesFragment fragment;

    LoadPicturesTask(StatusPicturesFragment fragmentToLoadPics) {
        fragment = fragmentToLoadPics;
    }

    @Override
    protected Void doInBackground(Void... params) {

        String path = Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses";
        String[] fileNames = new String[]{path};
        // Stays null if the directory is missing or cannot be read, since listFiles returns null
        // in those cases; both later steps check for that.
        File[] listFiles = null;

        for (String fileName : fileNames) {

            File file = new File(fileName);
            listFiles = file.listFiles(new PictureFileFilter(this));
        }

        if (listFiles != null)
            Arrays.sort(listFiles, new FileTimeComparator(this));

        if (listFiles != null) {
            for (File file : listFiles) {
                StatusPicturesFragment.items.add(new NamedFlag(file.getAbsolutePath(), false));
            }
        }

        // Reverses the comparator's order across the whole list, so files sorted a, b, c appear as
        // c, b, a.
        if (!StatusPicturesFragment.items.isEmpty()) Collections.reverse(StatusPicturesFragment.items);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        fragment.adapter = new ImageGridAdapter(fragment.getActivity(), StatusPicturesFragment.items, false);
        GridLayoutManager manager = new GridLayoutManager(fragment.context, 3);
        fragment.recyclerView.setLayoutManager(manager);
        fragment.recyclerView.setHasFixedSize(true);
        fragment.recyclerView.setAdapter(fragment.adapter);

        fragment.adapter.setItemClickCallback(fragment);
        fragment.adapter.setItemLongClickCallback(fragment);

        fragment.updateEmptyView();

        super.onPostExecute(aVoid);
    }
}
