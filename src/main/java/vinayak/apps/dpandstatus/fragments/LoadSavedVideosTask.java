/*
 * Reads the saved video files from the app's folder in external storage on a background thread and
 * fills the fragment's videos list, newest first. Back on the UI thread it builds the two-column
 * grid, its adapter and the click listeners, then updates the empty message. It writes straight
 * into the fragment's package-private fields, so it must start after onCreateView has set
 * recyclerView and emptyText.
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

class LoadSavedVideosTask extends AsyncTask<Void, Void, Void> {
    final SavedVideosFragment fragment;

    @Override
    protected Void doInBackground(Void... params) {
        File[] files = null;
        for (String fileDir : new String[]{Environment.getExternalStorageDirectory() + "/dpandstatus/video"}) {
            // listFiles returns null when the folder does not exist or cannot be read, which
            // leaves the list empty and the empty message shown.
            files = new File(fileDir).listFiles(new VideoFileFilter(this));
        }
        if (files != null) {
            // Sorts oldest first; the reverse below turns this into newest first.
            Arrays.sort(files, new FileDateComparator(this));
        }
        if (files != null) {
            for (File videoFile : files) {
                fragment.videos.add(new NamedFlag(videoFile.getAbsolutePath(), false));
            }
        }
        // Newest files first
        if (!fragment.videos.isEmpty()) {
            Collections.reverse(fragment.videos);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void nothing) {
        fragment.adapter = new SelectableVideoAdapter(fragment.getActivity(), fragment.videos);
        GridLayoutManager layoutManager = new GridLayoutManager(fragment.getActivity().getApplicationContext(), 2);
        fragment.recyclerView.setLayoutManager(layoutManager);
        fragment.recyclerView.setHasFixedSize(true);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.adapter.setOnItemClickListener(fragment);
        fragment.adapter.setOnItemLongClickListener(fragment);
        fragment.updateEmptyView();
        super.onPostExecute(nothing);
    }

    LoadSavedVideosTask(SavedVideosFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
