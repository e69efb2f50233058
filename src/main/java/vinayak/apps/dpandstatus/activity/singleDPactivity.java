/*
 * Shows a full-screen pager over the DP entries of one list, with download, share, WhatsApp share
 * and favourite buttons for the page in view. onCreate picks the source list named by the
 * "frmfrag" extra into the static statusItems, opens the pager at "sposition", and attaches
 * listener classes built on this activity to the buttons and to page changes. Downloads go through
 * the system DownloadManager into a dpandstatus folder on external storage, and downloadReceiver,
 * registered in onCreate and unregistered in onDestroy, hears when they complete. Each entry is a
 * String split on "]", with the image URL in field 1 and the download count in field 2.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import android.support.v4.view.PagerAdapter;

import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.support.v7.app.AppCompatActivity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.GifTypeRequest;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.fragments.GifListFragment;
import vinayak.apps.dpandstatus.fragments.PopularFragment;
import vinayak.apps.dpandstatus.prefs.DpFavoritesStore;

public class singleDPactivity extends AppCompatActivity {

    TextView downloadText;
    Button favButton;
    /**
     * Set in onCreate from the pager's starting page.
     */
    int currentPage;
    String source;
    ViewPager pager;
    SinglePagerAdapter pagerAdapter;
    private SharedPreferences prefs;
    DpFavoritesStore favoriteStore;
    String currentItem;
    int startPosition;
    String catName;
    int viewMode;
    /**
     * Static, and after onCreate it refers to the same list object as the chosen source, so set()
     * in DownloadCountTask changes that source list too. Positions match pager pages.
     */
    public static ArrayList<String> statusItems;
    /**
     * SinglePagerAdapter copies this in its field initializer, so it must be set before the
     * adapter is built. Later size changes to statusItems do not change the page count.
     */
    int itemCount = 0;
    /**
     * Set to 0 in onCreate; when it is 1 at a back press, an interstitial ad is shown before the
     * activity closes.
     */
    int needsRefresh;
    /**
     * Raw reply of the last DownloadCountTask, null after a failed fetch.
     */
    String pendingText;
    /**
     * Id of the last download enqueued here. A share of a picture not saved yet waits in
     * pendingShare, with the entry it was for, until this download completes.
     */
    long downloadId;
    View.OnClickListener pendingShare;
    String pendingItem;
    /**
     * Built with this activity at field initialization, but not registered until onCreate.
     */
    private BroadcastReceiver downloadReceiver = new DpDownloadReceiver(this);

    /**
     * This is a blocking network call, made off the main thread. Failures surface as IOException.
     */
    final String fetchText(String url) throws IOException {
        // body().string() reads the whole reply into memory. A new OkHttpClient is created for
        // each call.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /**
     * Linear scan with equals over the stored list. A null list means no favourites, so the result
     * is false.
     */
    public boolean isFavourite(String imgUrl) {
        boolean bfound = false;
        List favourites = favoriteStore.getFavorites(this);
        if (favourites != null) {
            Iterator it = favourites.iterator();
            while (it.hasNext()) {
                if (it.next().equals(imgUrl)) {
                    bfound = true;
                    break;
                }
            }
        }
        return bfound;
    }

    public void downloadImage(String url) {
        // Without write permission no download is queued; only the permission request flow runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            // Folder named dpandstatus directly under the external storage root, created with any
            // missing parents.
            File storageDir = new File(Environment.getExternalStorageDirectory() + "/dpandstatus");
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            String[] parts = url.split("/");
            // The file name is the last path segment, e.g. ".../img/abc.jpg" gives "abc.jpg".
            // shareImage derives the same name, which is how it finds the saved copy.
            String fName = parts[parts.length - 1];
            try {
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // From API 29 a public-folder destination must be a standard folder, so the file is
                // given by its path.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI).setAllowedOverRoaming(false).setTitle("DP and Status for Whatsapp").setDescription("Downloading...").setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationUri(Uri.fromFile(new File(storageDir, fName)));
                // Only the latest id is kept, so a second download queued before the first
                // completes replaces it.
                downloadId = downloadManager.enqueue(request);
            } catch (IllegalStateException | NullPointerException e) {
                // On failure no id is stored, and downloadId keeps the previous download's id.
                Toast.makeText(getApplicationContext(), "Try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shares the saved copy of the picture. One not saved yet is downloaded first, and the share
     * runs again once the download has completed.
     */
    public void shareImage(String url) {
        Uri imageUri;
        String[] parts = url.split("/");
        // Same folder and last-segment name as downloadImage, so an earlier download of this URL
        // is found here.
        File f = new File(Environment.getExternalStorageDirectory() + "/dpandstatus", parts[parts.length - 1]);
        if (!f.exists()) {
            // The deferred share is a new ShareImageClickListener on this activity, and
            // currentItem is recorded because the pager may move before the download ends.
            pendingShare = new ShareImageClickListener(this);
            pendingItem = currentItem;
            downloadImage(url);
            return;
        }
        // On Lollipop and later, when AppController reports the permission, a file-based Uri is
        // shared. Otherwise getUriForFile needs a FileProvider declared with authority
        // "<package>.provider" and throws without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(getApplicationContext())) {
            imageUri = DocumentFile.fromSingleUri(getApplicationContext(), Uri.fromFile(f)).getUri();
        } else {
            imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", f);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(url.contains(".gif") ? "image/gif" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    @Override
    public void onBackPressed() {
        if (needsRefresh == 1) {
            AppController.getInstance().showInterstitialAd();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_dp_layout);
        viewMode = 1;
        needsRefresh = 0;
        final Intent intent = getIntent();
        // sposition arrives as a String extra; a missing or non-numeric value throws
        // NumberFormatException here.
        startPosition = Integer.parseInt(intent.getStringExtra("sposition"));
        catName = intent.getStringExtra("catname");
        // source must be one of the four names below. A null extra throws at equals, and an
        // unknown value leaves statusItems holding whatever list it last held, or null.
        source = intent.getStringExtra("frmfrag");
        AdView adLoader = findViewById(R.id.adBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(catName);
        } catch (Exception e) {
        }
        favoriteStore = new DpFavoritesStore();
        prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        // permitAll lifts the main thread's StrictMode checks.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        if (source.equals("Popular")) {
            statusItems = PopularFragment.statusList;
        } else if (source.equals("dpfrag")) {
            statusItems = ListActivity.displayedStatuses;
        } else if (source.equals("favfrag")) {
            statusItems = favListdpActivity.dpList;
        } else if (source.equals("giffrag")) {
            statusItems = GifListFragment.items;
        }
        // An empty list closes the activity before any view is wired or the receiver is
        // registered.
        if (statusItems.isEmpty() || statusItems.size() == 0) {
            Toast.makeText(getApplicationContext(), "Try again later.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        itemCount = statusItems.size();
        pager = findViewById(R.id.myviewpager);
        pagerAdapter = new SinglePagerAdapter(this, catName);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(startPosition);
        Toast.makeText(getApplicationContext(), "Slide left or right to move.", Toast.LENGTH_LONG).show();
        currentItem = statusItems.get(pager.getCurrentItem());
        // currentItem and currentPage are read back from the pager rather than taken from
        // startPosition.
        currentPage = pager.getCurrentItem();
        downloadText = findViewById(R.id.txtdw);
        // Field 2 is the download count, e.g. entry "5]u]40" shows "40 Download".
        downloadText.setText(currentItem.split("]")[2] + " Download");
        ((Button) findViewById(R.id.imgbtnShare)).setOnClickListener(new ShareImageClickListener(this));
        ((Button) findViewById(R.id.imgbtnwhsp)).setOnClickListener(new WhatsAppShareListener(this));
        favButton = findViewById(R.id.imgbtnFav);
        // The tag records which heart drawable is showing, "fill" for a stored favourite and
        // "border" otherwise.
        if (isFavourite(currentItem)) {
            Drawable fdrawable = getResources().getDrawable(R.drawable.heart_fill);
            favButton.setCompoundDrawablesWithIntrinsicBounds(null, fdrawable, null, null);
            favButton.setTag("fill");
        } else {
            Drawable fdrawable = getResources().getDrawable(R.drawable.heart_bd);
            favButton.setCompoundDrawablesWithIntrinsicBounds(null, fdrawable, null, null);
            favButton.setTag("border");
        }
        favButton.setOnClickListener(new FavoriteClickListener(this));
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ((Button) findViewById(R.id.imgbtndpwnload)).setOnClickListener(new DownloadCountClickListener(this));
        pager.addOnPageChangeListener(new DownloadPageChangeListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Throws if the receiver was never registered, as when onCreate returned early on an
            // empty list; the catch absorbs that.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false on every path. The first call finds no rationale due and the flag unset, so it
     * shows the system prompt and sets the flag. After a denial the rationale dialog shows. After
     * a denial with no rationale due, the flag sends it to the dialog whose Grant button uses
     * DpPermissionSettingsListener.
     */
    public boolean requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DpStoragePermissionListener(this));
                builder.setNegativeButton("Cancel", new DpDialogCancelListener(this));
                builder.show();
            } else if (prefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DpPermissionSettingsListener(this));
                builder.setNegativeButton("Cancel", new DpExitDialogCancelListener(this));
                builder.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            // commit writes the flag synchronously on the calling thread.
            editor.commit();
        }
        return false;
    }

    /**
     * Sends a download count to the URL in params[0]. A reply of "1" raises the local count of
     * the page it was sent for and "0" shows a toast; any other reply changes nothing.
     */
    class DownloadCountTask extends AsyncTask<String, Void, String> {
        final int page;
        final String item;

        DownloadCountTask(int page, String item) {
            // page and item are captured when the task is created, so the reply updates the entry
            // the count was sent for even if the user has swiped on.
            this.page = page;
            this.item = item;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                return fetchText(params[0]);
            } catch (IOException e) {
                Log.e("LIKE", e.getMessage());
                // A null reply takes neither branch in onPostExecute, so a network failure shows
                // no toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            // Holds the raw reply, including null.
            pendingText = reply;
            if ("1".equals(reply)) {
                // e.g. "9]u]12" becomes "9]u]13". statusItems must be in pager order.
                statusItems.set(page, item.split("]")[0] + "]" + item.split("]")[1] + "]" + String.valueOf(Integer.parseInt(item.split("]")[2]) + 1));
                // A page turned meanwhile shows its own count; this one shows when it comes back.
                if (pager.getCurrentItem() == page) {
                    // Reads back the updated entry so the label shows the raised count, e.g. "13
                    // Download".
                    currentItem = statusItems.get(page);
                    downloadText.setText(currentItem.split("]")[2] + " Download");
                }
            } else if ("0".equals(reply)) {
                Toast.makeText(getApplicationContext(), "Try again later", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class SinglePagerAdapter extends PagerAdapter {
        int count = itemCount;
        private Context context;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public SinglePagerAdapter(Context context, String catName) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.grid_item, container, false);
            ImageView imageView = itemLayout.findViewById(R.id.grid_image);
            final SpinKitView progressBar = itemLayout.findViewById(R.id.spin_kit);
            // Field 1 is the image URL. Any URL containing ".gif" loads as an animated GIF and the
            // rest as drawables; both cache the source data on disk and get a listener holding
            // this page's spinner.
            if (statusItems.get(position).split("]")[1].contains(".gif")) {
                GifTypeRequest<String> request = Glide.with(context).load(statusItems.get(position).split("]")[1]).asGif();
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                request.crossFade();
                request.listener(new ResourceSpinnerListener(this, progressBar));
                request.into(imageView);
            } else {
                DrawableTypeRequest request = Glide.with(context).load(statusItems.get(position).split("]")[1]);
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                request.crossFade();
                request.listener(new DrawableSpinnerListener(this, progressBar));
                request.into(imageView);
            }
            // Full screen width by half the screen height, from AppController's static values;
            // e.g. 1080x1920 gives 1080x960.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(AppController.screenWidth, AppController.screenHeight / 2));
            imageView.setAdjustViewBounds(true);
            // The same layout is added and returned as the page key, which isViewFromObject
            // compares by identity.
            container.addView(itemLayout);
            return itemLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the layout that instantiateItem added for this page.
            container.removeView((LinearLayout) object);
        }
    }
}
