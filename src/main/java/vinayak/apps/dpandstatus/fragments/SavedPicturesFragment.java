/*
 * Shows saved pictures in a grid. GalleryLoadTask loads them in the background into the shared
 * static pictures list. Taps open ViewImageActivity at the tapped index, long presses open an
 * action list handled by ItemOptionsListener, and the toolbar swaps between a default and an edit
 * menu group tracked by editMode. DeleteFileTask and DeleteFilesTask remove files off the UI
 * thread and then update the adapter and empty message. The menu handlers, onActivityResult and
 * the deletes all need menu and adapter to be set before they run.
 */
package vinayak.apps.dpandstatus.fragments;

import android.support.v4.provider.DocumentFile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.activity.MyDownloadsActivity;
import vinayak.apps.dpandstatus.activity.ViewImageActivity;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.adapter.ImageGridAdapter;
import vinayak.apps.dpandstatus.dialog.ConfirmDialog;
import vinayak.apps.dpandstatus.dialog.NamedFlag;

/**
 * Grid of saved pictures backed by the static pictures list. A long press opens an action list,
 * and edit mode lets the user select several pictures to delete or share.
 */
public class SavedPicturesFragment extends Fragment implements ImageGridAdapter.ItemLongClickCallback, ImageGridAdapter.ItemClickCallback {

    /**
     * Each new view replaces this, so it always points at the fragment that was created last.
     */
    public static SavedPicturesFragment instance;
    /**
     * The list is static, so every instance shares it. onCreateView clears it before each reload.
     */
    public static ArrayList<NamedFlag> pictures = new ArrayList<>();
    /**
     * Shows the empty-list message. updateEmptyView hides it while pictures has entries.
     */
    TextView emptyView;
    Context context;
    RecyclerView recyclerView;
    /**
     * True while the edit group and checkboxes are shown. onCreateOptionsMenu reads it to pick
     * which group to show.
     */
    boolean editMode;
    ImageGridAdapter adapter;
    Menu menu;
    /**
     * Banner view that gets a new ad request each time the view is created.
     */
    private com.google.android.gms.ads.AdView adView;
    /**
     * Decides in onActivityResult whether a returned result removes entries from pictures.
     */
    private boolean selectAll;
    /**
     * Index of the last long-pressed picture, used by onActivityResult when no items are selected.
     */
    private int selectedPosition;

    /**
     * Call this after every change to pictures. The message shows only when the list is empty.
     */
    final void updateEmptyView() {
        if (pictures.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setText("You don't have any saved pictures");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View v = inflater.inflate(R.layout.frag_pictures, container, false);
        // The list is cleared before the load task starts, so a recreated view does not show
        // duplicate entries.
        instance = this;
        pictures.clear();
        emptyView = v.findViewById(R.id.tvLoading);
        adView = v.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        recyclerView = v.findViewById(R.id.recycler_view);
        // The spacing decoration goes on the freshly inflated RecyclerView, so each view gets it
        // once.
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        // THREAD_POOL_EXECUTOR runs the load in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        new GalleryLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return v;
    }

    @Override
    public void onItemLongClick(int position) {
        // Saved so onActivityResult can remove this entry later.
        selectedPosition = position;
        // The order of these entries fixes the index that the click listener receives.
        CharSequence[] items = {"Share", "Delete", "Set as wallpaper", "Select Multiple"};
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Take Action");
        // ItemOptionsListener also gets the position, so the chosen action knows which picture it
        // targets.
        alert.setItems(items, new ItemOptionsListener(this, position));
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 215 with RESULT_OK leaves edit mode, restores the default menu group and
        // clears the selection.
        if (requestCode == 215 && resultCode == Activity.RESULT_OK) {
            // With selectAll set, selected entries are removed as a group, or the long-pressed
            // entry if nothing is selected. Example: three selected entries go together, while an
            // empty selection with selectedPosition 2 removes index 2.
            if (selectAll) {
                ArrayList<NamedFlag> selectedList = adapter.getSelectedItems();
                if (selectedList.size() > 0) pictures.removeAll(selectedList);
                else pictures.remove(selectedPosition);
            }
            editMode = false;
            menu.setGroupVisible(R.id.defaultMenu, true);
            menu.setGroupVisible(R.id.editedMenu, false);
            adapter.clearSelection();
            // Runs last, so the message reflects any removal above.
            updateEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the host call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        // context holds the application context. Later Toasts and intents use it.
        context = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is kept for the other handlers, which toggle its groups. It stays null until
        // this runs. defaultMenu and editedMenu are never visible at the same time.
        getActivity().getMenuInflater().inflate(R.menu.frag_toolbar, menu);
        this.menu = menu;
        // Picks the groups from editMode, so a recreated menu keeps the current mode.
        if (!this.editMode) {
            menu.setGroupVisible(R.id.defaultMenu, true);
            menu.setGroupVisible(R.id.editedMenu, false);
        } else {
            menu.setGroupVisible(R.id.defaultMenu, false);
            menu.setGroupVisible(R.id.editedMenu, true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the early exits for empty input return true. Every other path returns false.
        switch (item.getItemId()) {

            // Leaves edit mode the same way a finished multi-delete does: the default group
            // returns and the selection is cleared.
            case R.id.item_cancel:
                editMode = false;
                menu.setGroupVisible(R.id.defaultMenu, true);
                menu.setGroupVisible(R.id.editedMenu, false);
                adapter.clearSelection();
                break;

            case R.id.item_delete:
                // Delete needs at least one selected item. Otherwise the confirmation opens on
                // MyDownloadsActivity.instance, and the selected items go to the callback.
                ArrayList<NamedFlag> itemsToDelete = adapter.getSelectedItems();
                if (itemsToDelete.size() < 1) {
                    Toast.makeText(context, "No items selected to delete", Toast.LENGTH_SHORT).show();
                    return true;
                } else
                    ConfirmDialog.show(MyDownloadsActivity.instance, new MultiDownloadCallback(this, itemsToDelete));
                break;

            case R.id.item_edit:
                // Edit mode needs at least one picture.
                if (pictures.size() < 1) {
                    Toast.makeText(getActivity(), "There is no items to edit", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    // The groups are swapped before checkboxes appear, so the edit actions are
                    // there as soon as selection starts.
                    menu.setGroupVisible(R.id.defaultMenu, false);
                    menu.setGroupVisible(R.id.editedMenu, true);
                    editMode = true;
                    adapter.selectAndShowCheckboxes(-1, 0);
                }
                break;

            case R.id.item_play:
                if (pictures.size() < 1) {
                    Toast.makeText(getActivity(), "There is no items to play", Toast.LENGTH_SHORT).show();
                    return true;
                } else {
                    // Sets the "play" extra and no "position" extra, unlike onItemClick.
                    Intent playIntent = new Intent(this.context, ViewImageActivity.class);
                    playIntent.putExtra("play", true);
                    startActivity(playIntent);
                }
                break;

            case R.id.item_selectall:
                // Changes only the adapter's selection; editMode and the menu groups stay as they
                // are.
                adapter.toggleSelectAll();
                break;

            case R.id.item_share:

                // Share needs at least one selected path. Every item is sent as image/jpeg.
                ArrayList<String> selectedPaths = adapter.getSelectedPaths();
                if (selectedPaths.size() < 1) {
                    Toast.makeText(this.context, "Select atLeast one item to share", Toast.LENGTH_SHORT).show();
                    return true;
                } else {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Dp and status pictures share");
                    // image/jpeg is declared even for .png or .gif files that were selected.
                    sendIntent.setType("image/jpeg");
                    ArrayList<Uri> uris = new ArrayList<>();
                    // On Lollipop and later with the permission granted, each path is parsed as a
                    // URI string. Otherwise it is treated as a file path and served through this
                    // app's ".provider" FileProvider authority.
                    for (String path : selectedPaths) {
                        // Each path becomes a stream Uri. The list keeps the order of the selected
                        // paths.
                        uris.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(getActivity()) ? DocumentFile.fromSingleUri(getActivity(), Uri.parse(path)).getUri() : FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(path)));
                    }
                    // EXTRA_STREAM carries the whole Uri list that ACTION_SEND_MULTIPLE expects.
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // The chooser title carries the count, e.g. three selected pictures give
                    // "Share 3 pictures using..".
                    Intent shareIntent = Intent.createChooser(sendIntent, "Share " + uris.size() + " pictures using..");
                    startActivity(shareIntent);
                }

                break;
        }
        return false;
    }

    @Override
    public void onItemClick(int position) {
        // The grid index goes in the "position" extra for the opened screen.
        Intent intent = new Intent(context, ViewImageActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
        // The rating prompt runs only while the downloads activity instance exists.
        if (MyDownloadsActivity.instance != null) {
            MyDownloadsActivity.instance.promptRate();
        }
    }

    /**
     * Removes one grid entry and keeps the empty message in step.
     */
    public void removeItem(int position) {
        // The adapter removes the row first, so updateEmptyView then sees the shorter list.
        adapter.removeItem(position);
        updateEmptyView();
    }

    /**
     * Deletes one picture. position is read from the static list in the background, so it must
     * still be valid when the task runs.
     */
    class DeleteFileTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;
        /**
         * Index into pictures, read on the worker thread and again by the adapter afterwards.
         */
        int position;

        public DeleteFileTask(int position) {
            this.position = position;

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The entry is read once, and its label, the file path, serves both the delete and the
            // media store refresh.
            NamedFlag item = pictures.get(position);
            // The result of delete is not checked, so the row is removed afterwards either way.
            new File(item.label).delete();
            // The media store is refreshed with the same path, so the deleted file is no longer
            // listed there.
            AppController.refreshMediaStore(getActivity(), new File(item.label), "image/*");
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Uses getActivity(), so the fragment must be attached when the task starts.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("deleting..");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            // A maximum of 1 matches the single file this task deletes.
            progressDialog.setMax(1);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Any exception is swallowed, and the steps after the one that threw are skipped.
            try {
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                // The adapter call is skipped when adapter is null, but updateEmptyView still
                // runs.
                if (adapter != null) adapter.removeItem(position);
                updateEmptyView();
            } catch (Exception ignored) {
            }

            super.onPostExecute(aVoid);
        }
    }

    /**
     * Deletes several pictures. Each file is removed from disk and its media store entry is
     * refreshed; pictures, which the grid shows, changes on the UI thread once all are done.
     */
    class DeleteFilesTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;
        /**
         * Entries to delete. The same list is passed to adapter.removeItems once the work is done.
         */
        ArrayList<NamedFlag> files;

        public DeleteFilesTask(ArrayList<NamedFlag> files) {
            this.files = files;
        }

        @Override
        protected Void doInBackground(Void... params) {
            int count = 0;
            for (NamedFlag file : files) {
                new File(file.label).delete();
                // context is the application context captured in onCreate, so this call does not
                // need an attached activity.
                AppController.refreshMediaStore(context, new File(file.label), "image/*");
                count++;
                // publishProgress hands count to onProgressUpdate on the UI thread.
                publishProgress(count);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is attached to MyDownloadsActivity.instance, which must be non-null here.
            progressDialog = new ProgressDialog(MyDownloadsActivity.instance);
            progressDialog.setTitle("Deleting");
            progressDialog.setMessage("Deleting files...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            // Progress runs from 0 to the file count, e.g. four files report 1, 2, 3 and then 4.
            progressDialog.setMax(files.size());
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                // Edit mode ends before the list changes, then the selection and menu groups are
                // restored as item_cancel does.
                editMode = false;
                // The adapter's list is pictures, so this shrinks it before the empty message.
                adapter.removeItems(files);
                updateEmptyView();
                adapter.clearSelection();
                menu.setGroupVisible(R.id.defaultMenu, true);
                menu.setGroupVisible(R.id.editedMenu, false);
            } catch (Exception ignored) {
            }
            super.onPostExecute(aVoid);
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the number of files processed so far.
            progressDialog.setProgress(values[0]);
            super.onProgressUpdate(values);
        }
    }

    @Override
    public void onResume() {
        // The root view must be focusable and focused, or MenuKeyListener never receives key
        // events. getView() must be non-null here.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Each resume installs a new MenuKeyListener that replaces the previous one.
        getView().setOnKeyListener(new MenuKeyListener(this));
        super.onResume();
    }

}
