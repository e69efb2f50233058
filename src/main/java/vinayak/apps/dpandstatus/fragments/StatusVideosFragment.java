/*
 * Lists saved status videos and copies them from the .Statuses folder on external storage into
 * dpandstatus/video, one video per tap or a batch from the edit menu. Each copy runs behind a
 * progress dialog and is followed by a media-store refresh of the target path. onCreateView binds
 * the views and starts LoadVideosTask. After that, the videos list and the adapter serve the click
 * callbacks, the toolbar handlers, onActivityResult and the two copy tasks. editMode records which
 * menu group is showing and is applied again whenever the menu is rebuilt.
 */
package vinayak.apps.dpandstatus.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.adapter.SelectableVideoAdapter;
import vinayak.apps.dpandstatus.dialog.NamedFlag;

/**
 * Lists saved videos. A tap copies one video, and a long press offers share, copy or multi-select.
 * The toolbar switches between a default menu group and an edit group.
 */
public class StatusVideosFragment extends Fragment implements SelectableVideoAdapter.OnItemClickListener,
        SelectableVideoAdapter.OnItemLongClickListener {
    /**
     * Application context from onCreate. The tasks' toasts and media-store refreshes use it, so
     * those calls do not depend on getActivity when a task finishes.
     */
    Context context;
    /**
     * Used without a null check by onActivityResult, the toolbar handlers and
     * MultiVideoDownloadTask, so it must be assigned before they run.
     */
    SelectableVideoAdapter adapter;
    /**
     * Positions from the adapter callbacks index into this list, so it must stay in the same order
     * as the adapter's data.
     */
    ArrayList<NamedFlag> videos = new ArrayList<>();
    TextView emptyView;
    RecyclerView recyclerView;
    /**
     * Set by a long press and read later by the share item and by onActivityResult, so both act on
     * the last long-pressed entry.
     */
    int selectedPosition;
    /**
     * Stays null until onCreateOptionsMenu has run. MultiVideoDownloadTask.onPostExecute also uses
     * it, inside its try.
     */
    Menu menu;
    /**
     * True while the edit group is visible. Cancel, onActivityResult and a finished batch copy all
     * set it back to false.
     */
    boolean editMode;
    /**
     * Read only by onActivityResult, where it decides whether entries are removed from videos.
     */
    private boolean selectAll;
    private AdView adView;

    @Override
    public void onItemClick(int position) {
        // Runs on the thread pool rather than the serial default executor, so a copy does not wait
        // behind another running task.
        new SingleVideoDownloadTask(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onItemLongClick(int position) {
        selectedPosition = position;

        // The dialog listener gets the index of the chosen entry, so reordering these labels
        // changes which action runs.
        CharSequence[] items = {"Share", "Downlaod", "Select Multiple"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Take Action");
        // The listener receives the fragment and the pressed position, so it can call back into
        // this fragment for that entry.
        builder.setItems(items, new VideoActionListener(this, position));
        builder.show();
    }

    @Override
    public void onResume() {
        // Focus must be allowed in touch mode before requestFocus, or the key listener below never
        // receives key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new VideoBackKeyListener(this));
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false; the fragment manager attaches the returned
        // view.
        View view = inflater.inflate(vinayak.apps.dpandstatus.R.layout.frag_videos, container, false);
        emptyView = view.findViewById(vinayak.apps.dpandstatus.R.id.tvLoading);
        recyclerView = view.findViewById(vinayak.apps.dpandstatus.R.id.recycler_view);
        RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(5);
        // The decoration goes onto the freshly inflated RecyclerView, so the spacing is added once
        // per view.
        recyclerView.addItemDecoration(itemDecoration);
        adView = view.findViewById(vinayak.apps.dpandstatus.R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Started after emptyView and recyclerView are bound, since the loader's results are shown
        // through them.
        new LoadVideosTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 216 must match the request code used when the activity was started.
        if (requestCode == 216 && resultCode == Activity.RESULT_OK){
            if (selectAll){
                // Read before adapter.clearSelection below, which would otherwise leave it empty.
                ArrayList<NamedFlag> items = adapter.getSelectedItems();
                // An empty selection falls back to the long-pressed entry at selectedPosition.
                if (items.size() > 0){
                    // removeAll matches entries through NamedFlag's equals.
                    videos.removeAll(items);
                }
                else videos.remove(selectedPosition);
            }
            // editMode, both menu groups and the adapter selection are reset together, so the
            // toolbar and the highlighted items stay in step.
            editMode = false;
            menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.defaultMenu, true);
            menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.editedMenu, false);
            adapter.clearSelection();
            // Runs after any removal, so removing the last video brings back the placeholder.
            updateEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        context = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is kept in a field so menu items and background tasks can switch groups later.
        // It stays null until this method has run.
        getActivity().getMenuInflater().inflate(vinayak.apps.dpandstatus.R.menu.whasp_toolbar, menu);
        this.menu = menu;
        // Group visibility is applied again from editMode each time the menu is rebuilt.
        if (!editMode) {
            menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.defaultMenu, true);
            menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.editedMenu, false);
            return;
        }
        menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.defaultMenu, false);
        menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.editedMenu, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case vinayak.apps.dpandstatus.R.id.item_cancel:
                // Cancel ends edit mode without touching videos; only the selection is dropped.
                editMode = false;
                this.menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.defaultMenu, true);
                this.menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.editedMenu, false);
                adapter.clearSelection();
                break;
            case vinayak.apps.dpandstatus.R.id.item_dw:
                ArrayList<NamedFlag> list = adapter.getSelectedItems();
                // An empty selection shows a toast and returns true. A non-empty one starts the
                // copy and reaches the final return false.
                if (list.size() >= 1) {
                    // The task receives the adapter's selection list, not a copy made here.
                    new MultiVideoDownloadTask(list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                } else {
                    Toast.makeText(context, "No items selected to download", Toast.LENGTH_SHORT).show();
                    return true;
                }
            case vinayak.apps.dpandstatus.R.id.item_edit:
                // Checks videos, so edit mode cannot start before the loader has added anything.
                if (videos.size() < 1) {
                    Toast.makeText(getActivity(), "There is no items to edit", Toast.LENGTH_SHORT).show();
                    return true;
                }
                this.menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.defaultMenu, false);
                this.menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.editedMenu, true);
                editMode = true;
                // The arguments -1 and 0 are passed to the adapter as they stand.
                adapter.selectItem(-1, 0);
                break;
            case vinayak.apps.dpandstatus.R.id.item_selectall:
                adapter.toggleSelectAll();
                break;
            case vinayak.apps.dpandstatus.R.id.item_share:
                // On Lollipop and later, if the permission check passes, the stored label is
                // parsed as a content URI. Otherwise it is treated as a file path.
                boolean isSdK = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                Uri videoUri;
                if (isSdK && AppController.isPermissionGranted(getActivity())) {
                    // Only the entry at selectedPosition is shared, even when several are selected
                    // in edit mode. With no earlier long press, selectedPosition is 0.
                    Uri parsedUri = Uri.parse(videos.get(selectedPosition).label);
                    videoUri = DocumentFile.fromSingleUri(getActivity(), parsedUri).getUri();
                } else {
                    // The authority must match the provider declared for this package, or
                    // getUriForFile throws IllegalArgumentException.
                    videoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(videos.get(selectedPosition).label));
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                // A wildcard video type lets the receiving app accept any video format.
                intent.setType("video/*");
                // Limits the share to one package, if it is installed.
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                // Grants the receiving app read access to the content Uri; without it, the Uri
                // could not be opened.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Handled items return false too, so the host may still process the event.
        return false;
    }

    /**
     * Copies one video by file name from the statuses folder on external storage into
     * dpandstatus/video, with a one-step progress dialog.
     */
    class SingleVideoDownloadTask extends AsyncTask<Void, Object, Void> {
        ProgressDialog progressDialog;
        int position;
        /**
         * Written in doInBackground and read in onPostExecute on the main thread, after AsyncTask
         * has handed the result back.
         */
        boolean failed;

        public SingleVideoDownloadTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(StatusVideosFragment.this.getActivity());
            progressDialog.setMessage("Downloadig..");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            // The maximum is set after show, and this task publishes no progress.
            progressDialog.setMax(1);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread and reads the fragment's videos list by the position
            // captured at tap time.
            NamedFlag video = videos.get(position);
            String path = video.label;
            // Only the last path segment is used, e.g. "/x/y/clip.mp4" gives "clip.mp4". The
            // source is found by name, not by the stored path.
            String[] splits = path.split("/");
            String imgName = splits[splits.length - 1];
            // A failed open or copy is logged and told to the user at the end. The streams are
            // closed on every path, and the media-store refresh below still runs.
            try (FileInputStream fi = new FileInputStream(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/" + imgName);
                 FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + imgName)) {
                // Copies in 1 KB chunks until read returns -1 at end of file. Only the bytes
                // actually read are written.
                byte[] buffer = new byte[1024];
                while (true) {
                    int length = fi.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    fos.write(buffer, 0, length);
                }
                fos.flush();

            } catch (FileNotFoundException e) {
                Log.e("tag", e.getMessage());
                failed = true;
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
                failed = true;
            }
            // The refresh is given the path of the copy.
            final File pictureFile = new File(Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + imgName);
            // This runs after the try, so the refresh happens on both success and failure.
            AppController.refreshMediaStore(context, pictureFile, "video/*");
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Any exception while closing the dialog or updating the view is swallowed.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (failed)
                    Toast.makeText(context, "Try again later.", Toast.LENGTH_SHORT).show();
                // The placeholder is refreshed even though a single copy does not change the
                // videos list.
                updateEmptyView();
            } catch (Exception e) {
            }
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Copies each selected video the same way as the single copy, moving the progress bar one step
     * per file.
     */
    class MultiVideoDownloadTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        /**
         * This field hides the fragment's videos list. Inside this task, videos is the selection
         * passed in.
         */
        ArrayList<NamedFlag> videos;
        /**
         * Set inside downloadAll if any file fails. One failure is enough to show the retry toast,
         * while the loop goes on with the rest.
         */
        boolean failed;

        public MultiVideoDownloadTask(ArrayList<NamedFlag> videos) {
            this.videos = videos;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is built on the screen that hosts this fragment.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Downloading");
            progressDialog.setMessage("Downloading videos...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            // e.g. 3 selected videos give max 3 and progress steps 1, 2, 3.
            progressDialog.setMax(videos.size());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Delegates to downloadAll so the copy loop is kept apart from the AsyncTask plumbing.
            downloadAll();
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer[] index) {
            // index[0] is the number of files already attempted, counted whether or not each copy
            // succeeded.
            progressDialog.setProgress(index[0]);
            super.onProgressUpdate(index);
        }

        protected Void downloadAll() {
            int i = 0;
            // Iterates the selection passed in, not the fragment's full list, because the field
            // hides it.
            for (NamedFlag video : videos) {
                String path = video.label;
                String[] splits = path.split("/");
                // The name is taken as in the single copy, so the source is looked up by name in
                // .Statuses.
                String imgName = splits[splits.length - 1];
                // The streams are closed on every path.
                try (FileInputStream fi = new FileInputStream(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/" + imgName);
                     FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + imgName)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int length = fi.read(buffer);
                        if (length == -1) {
                            break;
                        }
                        fos.write(buffer, 0, length);
                    }
                    fos.flush();
                } catch (FileNotFoundException e) {
                    Log.e("tag", e.getMessage());
                    failed = true;
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                    failed = true;
                }
                // The refresh is given the path of the copy.
                final File pictureFile = new File(Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + imgName);
                // Each file is refreshed right after its own copy attempt, before progress is
                // published.
                AppController.refreshMediaStore(context, pictureFile, "video/*");
                i++;
                // i is incremented before it is published, so the bar reaches the max after the
                // last file.
                publishProgress(new Integer[]{Integer.valueOf(i)});
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (failed)
                    Toast.makeText(context, "Try again later.", Toast.LENGTH_SHORT).show();

                // Also leaves edit mode, clears the selection and restores the default menu group
                // once all copies are done. Errors here are swallowed.
                editMode = false;
                // The copied entries stay in the fragment's videos list; only the selection is
                // cleared.
                adapter.clearSelection();
                updateEmptyView();
                menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.defaultMenu, true);
                menu.setGroupVisible(vinayak.apps.dpandstatus.R.id.editedMenu, false);
            } catch (Exception e) {
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * emptyView must already be bound, so this is only valid after onCreateView.
     */
    final void updateEmptyView() {
        // Reads the fragment's videos list, which onActivityResult changes and the copy tasks
        // leave as it is.
        if (videos.size() > 0) {
            emptyView.setVisibility(View.GONE);
            return;
        }
        emptyView.setText("You don't have any videos");
        emptyView.setVisibility(View.VISIBLE);
    }
}
