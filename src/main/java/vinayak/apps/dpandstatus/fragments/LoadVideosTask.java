/*
 * Fills the fragment's videos list off the UI thread, then builds a two-column grid backed by a
 * SelectableVideoAdapter. Files in the status directory pass through VideoFileFilter and are
 * sorted by VideoFileDateComparator. Each absolute path is then added as an unselected NamedFlag,
 * and the whole list is reversed, so a sorted a, b, c ends as c, b, a.
 */
package vinayak.apps.dpandstatus.fragments;

import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import vinayak.apps.dpandstatus.adapter.SelectableVideoAdapter;
import vinayak.apps.dpandstatus.dialog.NamedFlag;

class LoadVideosTask extends AsyncTask<Void, Void, Void> {
    final StatusVideosFragment fragment;

    LoadVideosTask(StatusVideosFragment fragmentToLoadVideos) { fragment = fragmentToLoadVideos; }

    @Override
    protected Void doInBackground(Void... params) {
        String path = Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses";

        String[] fileNames = new String[]{path};
        File[] listFiles = null;

        // Only one directory is listed, so listFiles holds that directory's result, or null when
        // it is missing or unreadable.
        for (String file : fileNames)
        {
            File directory = new File(file);
            listFiles = directory.listFiles(new VideoFileFilter(this));
        }

        if (listFiles != null)
            Arrays.sort(listFiles, new VideoFileDateComparator(this));

        if (listFiles != null) {
            for (File file : listFiles) {
                fragment.videos.add(new NamedFlag(file.getAbsolutePath(), false));
            }
        }

        if (!fragment.videos.isEmpty()) Collections.reverse(fragment.videos);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        fragment.adapter = new SelectableVideoAdapter(fragment.getActivity(), fragment.videos);
        GridLayoutManager manager = new GridLayoutManager(fragment.getActivity().getApplicationContext(), 2);
        fragment.recyclerView.setLayoutManager(manager);
        fragment.recyclerView.setHasFixedSize(true);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.adapter.setOnItemClickListener(fragment);
        fragment.adapter.setOnItemLongClickListener(fragment);

        // Runs after the adapter is attached, so the empty view reflects the list just loaded.
        fragment.updateEmptyView();

        super.onPostExecute(aVoid);
    }
}
