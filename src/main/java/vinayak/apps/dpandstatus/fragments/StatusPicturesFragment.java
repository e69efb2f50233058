/*
 * Shows the saved status pictures in a grid and copies pictures from the .Statuses folder on
 * external storage into dpandstatus, either one at a time on tap or from the long-press dialog.
 * onCreateView clears the shared static items list, binds the views and starts LoadPicturesTask to
 * fill the list. After that, the long-press dialog, the toolbar handlers, onActivityResult and
 * CopyFilesTask all work through the adapter, menu and selectionMode fields. Every path that
 * leaves selection mode resets the same three things together: selectionMode, the visible menu
 * group and the adapter selection.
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
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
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

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.adapter.ImageGridAdapter;
import vinayak.apps.dpandstatus.dialog.ConfirmDialog;
import vinayak.apps.dpandstatus.dialog.NamedFlag;

/**
 * items is static and shared with the loader task and the dialog listeners. Every onCreateView
 * clears it, so only the latest view's data lives there.
 */
public class StatusPicturesFragment extends Fragment implements ImageGridAdapter.ItemLongClickCallback, ImageGridAdapter.ItemClickCallback {

    /**
     * Dereferenced without a null check by the toolbar handlers, onActivityResult and
     * CopyFilesTask, so it must be assigned before any of them runs.
     */
    ImageGridAdapter adapter;
    /**
     * Captured in onCreateOptionsMenu and null before that. Later handlers call setGroupVisible on
     * it directly.
     */
    Menu menu;
    /**
     * True while the edit group is showing. onCreateOptionsMenu reads it so a rebuilt menu keeps
     * the right group.
     */
    boolean selectionMode;
    RecyclerView recyclerView;
    private int selectedPosition;
    public static ArrayList<NamedFlag> items = new ArrayList<>();
    TextView emptyView;
    /**
     * Application context taken in onCreate and used for some of the toasts.
     */
    Context context;
    /**
     * Read only by onActivityResult, where it decides whether entries are removed from items
     * before selection mode ends.
     */
    private boolean pendingDelete;
    private AdView adView;

    /**
     * Call after every change to items so the placeholder matches; an empty list shows the
     * message.
     */
    void updateEmptyView(){
        if (items.size() > 0)
            emptyView.setVisibility(View.GONE);
        else {
            emptyView.setText("You don't have any saved pictures");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public StatusPicturesFragment() {
    }

    /**
     * Only the last path segment is kept, e.g. ".../.Statuses/abc.jpg" gives "abc.jpg". The source
     * is always read from the statuses folder and any file of that name in dpandstatus is
     * overwritten. If that folder does not exist, FileOutputStream throws, the error is logged and
     * no toast appears. The streams are closed on every path.
     */
    void downloadPicture(String currentImgPath) {

        // This split runs outside the try, so an exception here reaches the caller. split drops
        // trailing empty strings, so "dir/" yields "dir", and a string made only of slashes yields
        // an empty array that makes the index fail.
        String [] files = currentImgPath.split("/");
        String fileName = files[files.length-1];
        try (FileInputStream in = new FileInputStream(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/" + fileName);
             FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/dpandstatus/" + fileName)) {

            // Only the bytes actually read are written, so the last short chunk is not padded. For
            // example, a 2500-byte file is written as 1024 + 1024 + 452.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            // Toast and ad come only after a complete copy.
            Toast.makeText(getContext(), "Downloaded...", Toast.LENGTH_LONG).show();
            AppController.getInstance().showInterstitialAd();
        } catch (FileNotFoundException ex) {
            Log.e("tag", ex.getMessage());
        } catch (Exception e2) {
            Log.e("tag", e2.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.frag_pictures, container, false);

        // Emptied before the loader appends, so a recreated view does not show each picture twice.
        items.clear();

        emptyView = rootView.findViewById(R.id.tvLoading);
        adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The RecyclerView is looked up in the freshly inflated view, so the 5-unit spacing
        // decoration is added once per view and does not pile up.
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));

        // The thread-pool executor keeps this from queuing behind other AsyncTasks on the default
        // serial executor.
        new LoadPicturesTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return rootView;
    }

    @Override
    public void onItemLongClick(int position) {

        // Kept for onActivityResult, which removes this single item when nothing is
        // multi-selected.
        selectedPosition = position;
        // The order here fixes the which index in ItemActionListener. This local shadows the
        // static items.
        CharSequence[] items = {"Share", "Download", "Select Multiple"};
        // The listener gets the fragment and the pressed position, so it can act on that entry.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Take Action");
        builder.setItems(items, new ItemActionListener(this, position));
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 215 with RESULT_OK. Items are removed only when pendingDelete
        // is set; either way selection mode ends.
        if(requestCode == 215 && resultCode == Activity.RESULT_OK){
            if (pendingDelete){
                // The selection is read before clearSelection below empties it.
                ArrayList<NamedFlag> selectedItems = adapter.getSelectedItems();
                // A multi-selection takes precedence; an empty one falls back to the last
                // long-pressed position.
                if (selectedItems.size() > 0)
                    items.removeAll(selectedItems);
                else
                    items.remove(selectedPosition);
            }
            selectionMode = false;
            menu.setGroupVisible(R.id.defaultMenu, true);
            menu.setGroupVisible(R.id.editedMenu, false);
            adapter.clearSelection();
            // This runs after any removal, so the placeholder appears if the last picture was
            // removed.
            updateEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // getActivity is non-null in onCreate because the fragment is already attached.
        context = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The toolbar resource is inflated with the activity's inflater into the menu the host
        // passes in.
        getActivity().getMenuInflater().inflate(R.menu.whasp_toolbar, menu);
        this.menu = menu;
        // The menu can be rebuilt while in selection mode, so group visibility follows
        // selectionMode.
        if (!selectionMode){
            menu.setGroupVisible(R.id.defaultMenu, true);
            menu.setGroupVisible(R.id.editedMenu, false);
        } else {
            menu.setGroupVisible(R.id.defaultMenu, false);
            menu.setGroupVisible(R.id.editedMenu, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.item_share:
                ArrayList<String> selectedImages = adapter.getSelectedPaths();
                // Returning true consumes the menu item; the other paths fall through to return
                // false.
                if (selectedImages.size() < 1) {
                    Toast.makeText(context, "Select atLeast one item to share", Toast.LENGTH_SHORT).show();
                    return true;
                }
                else {
                    Intent shareIntent = new Intent();
                    // ACTION_SEND_MULTIPLE expects EXTRA_STREAM to be a list of Uris, which is
                    // supplied below. The single image/jpeg type applies to every entry.
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Dp and status pictures share");
                    shareIntent.setType("image/jpeg");

                    ArrayList<Uri> myUris = new ArrayList<>();
                    for (String currentImgPath : selectedImages) {
                        // One Uri per selected path; the count goes into the chooser title, e.g. 3
                        // selected gives "Share 3 pictures using..".
                        myUris.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(getActivity()) ? DocumentFile.fromSingleUri(getActivity(), Uri.parse(currentImgPath)).getUri() : FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(currentImgPath)));
                    }

                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, myUris);
                    startActivity(Intent.createChooser(shareIntent, "Share " + myUris.size() + " pictures using.."));
                }
                break;

            case R.id.item_dw:
                // The selected items are handed to ConfirmDialog through a DeleteConfirmCallback
                // that holds this fragment and the selection.
                ArrayList<NamedFlag> selectedItems = adapter.getSelectedItems();
                if (selectedItems.size() < 1) {
                    Toast.makeText(context, "No items selected to delete", Toast.LENGTH_SHORT).show();
                    return true;
                }
                else
                    ConfirmDialog.show(getActivity(), new DeleteConfirmCallback(this, selectedItems));
                break;

            case R.id.item_edit:
                // Checks the static items list, so an empty load blocks selection mode.
                if (items.size() < 1) {
                    Toast.makeText(getActivity(), "There is no items to edit", Toast.LENGTH_SHORT).show();
                    return true;
                }
                else
                {
                    menu.setGroupVisible(R.id.defaultMenu, false);
                    menu.setGroupVisible(R.id.editedMenu, true);
                    selectionMode = true;
                    // The arguments -1 and 0 are passed to the adapter as they stand.
                    adapter.selectAndShowCheckboxes(-1, 0);
                }
                break;

            case R.id.item_selectall:
                adapter.toggleSelectAll();
                break;

            case R.id.item_cancel:
                // This resets the same state as onActivityResult but removes nothing.
                selectionMode = false;
                menu.setGroupVisible(R.id.defaultMenu, true);
                menu.setGroupVisible(R.id.editedMenu, false);
                adapter.clearSelection();
                break;

        }
        // Items handled above still return false, which lets the host keep processing the menu
        // event.
        return false;
    }
    @Override
    public void onItemClick(int position) {
        // A plain tap copies the picture at once, without confirmation.
        String currentImgLoc  = items.get(position).label;
        downloadPicture(currentImgLoc);
    }
    @Override
    public void onResume() {
        // The root view has to be focusable and focused to get key events, so PicturesBackKeyListener can
        // catch Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new PicturesBackKeyListener(this));
        super.onResume();
    }

    /**
     * Copies each item into dpandstatus behind a progress dialog. A failure is logged, the loop
     * goes on to the next file and the user is told at the end.
     */
    class CopyFilesTask extends AsyncTask<Void, Integer, Void> {

        /**
         * The same list is later passed to adapter.removeItems, so every attempted file leaves the
         * grid, whether or not its copy succeeded.
         */
        ArrayList<NamedFlag> files;
        ProgressDialog progressDialog;
        /**
         * Set on the background thread and read in onPostExecute, which AsyncTask runs on the main
         * thread after doInBackground returns.
         */
        boolean failed;

        public CopyFilesTask(ArrayList<NamedFlag> files) {
            super();
            this.files = files;
        }

        protected Void copyFiles(Void...params) {

            int i = 0;
            for (NamedFlag file : files) {
                String [] fileName = file.label.split("/");
                // The file name is taken the same way as in downloadPicture: the source is found
                // by name in .Statuses, whatever directory the label names.
                String currentImgName = fileName[fileName.length-1];
                // The streams are closed on every path.
                try (FileInputStream in = new FileInputStream(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/" + currentImgName);
                     FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/dpandstatus/" + currentImgName)) {

                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                } catch (FileNotFoundException ex) {
                    Log.e("tag", ex.getMessage());
                    failed = true;
                } catch (Exception e2) {
                    Log.e("tag", e2.getMessage());
                    failed = true;
                }

                i ++;
                // Counts attempts, not successes; 3 files with one failure still end at 3 of 3.
                publishProgress(i);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user waits until onPostExecute dismisses it. The maximum is
            // the number of files.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Download");
            progressDialog.setMessage("Downloading files...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            progressDialog.setMax(files.size());
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the count published by copyFiles, so the bar moves one step per file.
            progressDialog.setProgress(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                // The dialog may be gone already; it is dismissed only if still showing.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (failed)
                    Toast.makeText(getContext(), "Try again later.", Toast.LENGTH_SHORT).show();

                selectionMode = false;
                updateEmptyView();
                // The removal runs even when failed is set, so a file whose copy failed also
                // disappears from the grid.
                adapter.removeItems(files);
                adapter.clearSelection();
                menu.setGroupVisible(R.id.defaultMenu, true);
                menu.setGroupVisible(R.id.editedMenu, false);
            } catch (Exception e) { }

            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // params is passed through unchanged; copyFiles does not read it.
            copyFiles(params);
            return null;
        }
    }

}
