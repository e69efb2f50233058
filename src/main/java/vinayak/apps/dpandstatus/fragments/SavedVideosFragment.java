/*
 * Shows the video files saved by the app in a two-column grid and lets the user play, share and
 * delete them, one at a time or in a multi-selection mode. The videos list is handed to the
 * SelectableVideoAdapter, and the helper classes in this package (the loading task, the
 * action-dialog listener, the delete callbacks and the back-key listener) read and change its
 * package-private fields directly. Selection mode is kept in inSelectionMode and shown by
 * switching the menu between the defaultMenu and editedMenu groups, so each path that enters or
 * leaves it updates both. Those paths use menu, so onCreateOptionsMenu must have run first.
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
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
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
import java.util.ArrayList;

import android.support.v4.provider.DocumentFile;
import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.activity.MyDownloadsActivity;
import vinayak.apps.dpandstatus.activity.ViewVideoActivity;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.adapter.SelectableVideoAdapter;
import vinayak.apps.dpandstatus.dialog.ConfirmDialog;
import vinayak.apps.dpandstatus.dialog.NamedFlag;

public class SavedVideosFragment extends Fragment implements SelectableVideoAdapter.OnItemClickListener, SelectableVideoAdapter.OnItemLongClickListener{
    /**
     * Holds the most recently created instance, set in onCreate.
     */
    public static SavedVideosFragment instance;
    /**
     * Application context taken in onCreate; used for toasts and for media-store refreshes,
     * including from the delete tasks' worker threads.
     */
    Context context;
    private AdView adView;

    SelectableVideoAdapter adapter;
    /**
     * Index into videos of the item last clicked or long-pressed, or 0 after Play; Share and the
     * single delete use it.
     */
    int selectedPosition;
    TextView emptyText;
    Menu menu;
    RecyclerView recyclerView;
    /**
     * True while multi-selection is active; the back key, the Cancel item and a finished
     * multi-delete end it.
     */
    boolean inSelectionMode;
    private boolean shouldRefresh;

    ArrayList<NamedFlag> videos = new ArrayList<>();

    /**
     * Deletes one file by its index in videos and shows a modal dialog while it runs. The same
     * index is used again in onPostExecute, so videos must not change between the two steps.
     */
    class DeleteSingleVideoTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int position;

        @Override
        protected Void doInBackground(Void... voids) {
            NamedFlag video = videos.get(position);

            File file = new File(video.label);
            file.delete();
            AppController.refreshMediaStore(context, new File(video.label), "video/*");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The entry is removed from the list whether or not delete() succeeded, on the UI
                // thread, as the grid shows this list.
                videos.remove(position);
                if (adapter !=null)
                    adapter.notifyItemRemoved(position);
                updateEmptyView();
            }catch (Exception ex){}

            super.onPostExecute(aVoid);
        }

        DeleteSingleVideoTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SavedVideosFragment.this.getActivity());
            progressDialog.setMessage("deleting..");
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(1);
            progressDialog.show();
            progressDialog.setMax(1);

            super.onPreExecute();
        }
    }

    /**
     * Deletes each selected file in the background and reports progress after each one. The shown
     * list changes on the UI thread once all are done.
     */
    class DeleteMultipleVideosTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        ArrayList<NamedFlag> selectedVideos;

        DeleteMultipleVideosTask(ArrayList<NamedFlag> selectedVideos) {
            this.selectedVideos = selectedVideos;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
            super.onProgressUpdate(progress);
        }

        @Override
        protected Void doInBackground(Void... param) {
            int count = 0;
            // Progress counts files handled, not files deleted: with three selected it reports 1,
            // 2 and 3 against the maximum of 3 set in onPreExecute, whether or not delete()
            // succeeds.
            for (NamedFlag video : selectedVideos) {
                File file = new File(video.label);
                file.delete();
                AppController.refreshMediaStore(context, new File(video.label), "video/*");
                publishProgress(++count);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                inSelectionMode = false;
                // The adapter's list is videos, so this shrinks it before the empty message.
                adapter.removeItems(selectedVideos);
                updateEmptyView();
                adapter.clearSelection();
                menu.setGroupVisible(R.id.defaultMenu, true);
                menu.setGroupVisible(R.id.editedMenu, false);
            }catch (Exception ex){}
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // Uses the activity's static instance as the dialog context, so that activity must be
            // alive when the task starts.
            progressDialog = new ProgressDialog(MyDownloadsActivity.instance);
            progressDialog.setTitle("Deleting");
            progressDialog.setMessage("Deleting videos...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            progressDialog.setMax(selectedVideos.size());
            super.onPreExecute();
        }
    }

    /**
     * Stores the position first, so that the delete callback, which reads selectedPosition, acts
     * on this item.
     */
    @Override
    public void onItemLongClick(int position) {
        this.selectedPosition = position;
        // The option order must match the which cases in ActionDialogClickListener: 0 shares, 1
        // deletes, 2 starts selection.
        CharSequence[] options = new CharSequence[]{"Share", "Delete", "Select Multiple"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Take Action");
        builder.setItems(options, new ActionDialogClickListener(this, position));
        builder.show();
    }

    /**
     * Shows the empty message exactly when videos is empty; it is called after loading and after
     * deletions.
     */
    final void updateEmptyView() {
        if (videos.size() > 0) {
            emptyText.setVisibility(View.GONE);
            return;
        }
        emptyText.setText("You don't have any saved videos");
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the item at selectedPosition through the adapter, and does nothing before the
     * adapter exists, which is until LoadSavedVideosTask finishes.
     */
    public void refreshSelection() {
        if (adapter != null) {
            adapter.removeItem(selectedPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.frag_videos, container, false);
        this.emptyText = layout.findViewById(R.id.tvLoading);
        this.recyclerView = layout.findViewById(R.id.recycler_view);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        this.adView = layout.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Loading starts only after recyclerView and emptyText are set, since the task's
        // onPostExecute uses both; the thread-pool executor lets it run alongside other
        // AsyncTasks.
        new LoadSavedVideosTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 216 with RESULT_OK is handled. It removes the selected items, or the
        // item at selectedPosition when nothing is selected.
        if (requestCode == 216 && resultCode == Activity.RESULT_OK) {
            if (shouldRefresh) {
                ArrayList<NamedFlag> selectedVideos = adapter.getSelectedItems();
                if (selectedVideos.size() > 0) {
                    videos.removeAll(selectedVideos);
                } else {
                    videos.remove(selectedPosition);
                }
            }
            // Selection mode ends and the menu returns to its default group whenever this request
            // returns OK, whether or not anything was removed.
            inSelectionMode = false;
            menu.setGroupVisible(R.id.defaultMenu, true);
            menu.setGroupVisible(R.id.editedMenu, false);
            adapter.clearSelection();
            updateEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu makes the system call onCreateOptionsMenu, which is where menu gets
        // stored.
        instance = this;
        setHasOptionsMenu(true);
        // getActivity() is non-null here because a fragment is attached before onCreate runs.
        this.context = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated with the activity's inflater rather than the one passed in, and it
        // is kept for the selection-mode paths.
        getActivity().getMenuInflater().inflate(R.menu.frag_toolbar, menu);
        this.menu = menu;
        // Group visibility follows inSelectionMode, so a menu recreated during selection keeps the
        // selection items.
        if (!inSelectionMode) {
            menu.setGroupVisible(R.id.defaultMenu, true);
            menu.setGroupVisible(R.id.editedMenu, false);
            return;
        }
        menu.setGroupVisible(R.id.defaultMenu, false);
        menu.setGroupVisible(R.id.editedMenu, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ArrayList selectedVideos;
        switch (item.getItemId()) {
            case R.id.item_share:
                // selectedPosition is past the end once the video there, or after it, was deleted.
                if (this.selectedPosition >= this.videos.size()) {
                    Toast.makeText(this.context, "Select atLeast one item to share", Toast.LENGTH_SHORT).show();
                    return true;
                }
                Uri videoUri;
                // Same URI choice as the Share action in ActionDialogClickListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(this.getActivity())) {
                    videoUri = DocumentFile.fromSingleUri(getActivity(), Uri.parse(this.videos.get(this.selectedPosition).label)).getUri();
                } else {
                    videoUri = FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".provider", new File(this.videos.get(this.selectedPosition).label));
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                // Sends straight to this one package, if it is installed.
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                // Grants the receiving app read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.context, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.item_edit:
                if (this.videos.size() < 1) {
                    Toast.makeText(this.getActivity(), "There is no items to edit", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    this.menu.setGroupVisible(R.id.defaultMenu, false);
                    this.menu.setGroupVisible(R.id.editedMenu, true);
                    this.inSelectionMode = true;
                    // Enters selection mode with no item chosen: adapter.selectItem gets -1 here,
                    // where ActionDialogClickListener passes a real position.
                    this.adapter.selectItem(-1, 0);
                    break;
                }
            case R.id.item_delete:
                selectedVideos = this.adapter.getSelectedItems();
                if (selectedVideos.size() < 1) {
                    Toast.makeText(this.context, "No items selected to delete", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    // Deletion starts only once the dialog is confirmed, through
                    // ConfirmDeleteAllCallback.
                    ConfirmDialog.show(MyDownloadsActivity.instance, new ConfirmDeleteAllCallback(this, selectedVideos));
                    break;
                }
            case R.id.item_cancel:
                this.inSelectionMode = false;
                this.menu.setGroupVisible(R.id.defaultMenu, true);
                this.menu.setGroupVisible(R.id.editedMenu, false);
                this.adapter.clearSelection();
                break;
            case R.id.item_selectall:
                this.adapter.toggleSelectAll();
                break;
            case R.id.item_play:
                if (this.videos.size() < 1) {
                    Toast.makeText(this.getActivity(), "There is no items to play", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    // Play always starts at index 0, the newest video, and selectedPosition
                    // follows it.
                    this.selectedPosition = 0;
                    String videoPath = this.videos.get(0).label;
                    Intent videoIntent = new Intent(this.getActivity(), ViewVideoActivity.class);
                    videoIntent.putExtra("videoPath", videoPath);
                    videoIntent.putExtra("index", 0);
                    this.startActivity(videoIntent);
                    break;
                }
        }

        // Items that break out of the switch, and ids not listed, return false; only the early
        // exits return true.
        return false;
    }

    @Override
    public void onItemClick(int position) {
        // Recording the position makes a later Share act on this item, and the viewer receives
        // both the path and the index.
        this.selectedPosition = position;
        String videoPath = this.videos.get(position).label;
        Intent intent = new Intent(this.getActivity(), ViewVideoActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("index", position);
        this.startActivity(intent);
    }

    @Override
    public void onResume() {
        // The root view must be focusable and focused to receive key events, so that
        // BackKeyListener can end selection mode on Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
        super.onResume();
    }
}
