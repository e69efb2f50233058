/*
 * Plays one video from a list built by another screen and lets the user save it with the system
 * `DownloadManager` and share it. `onCreate` picks the list from the "from" extra ("home",
 * "recomm" or "portrait"), plays the item at "sposition", registers `DownloadCompleteReceiver` and
 * wires the button listeners. `downloadVideo` either shares a file already on disk at once, or
 * enqueues a download, stores its id and reports it with `DownloadCountTask`. The receiver then
 * completes the pending share when that id finishes. `RecommendedVideosTask` refills the static
 * `recommendedVideos` list from a JSON response and shows it in a horizontal `RecyclerView`.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.provider.DocumentFile;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.adapter.RecommAdapter;
import vinayak.apps.dpandstatus.dialog.MediaItem;
import vinayak.apps.dpandstatus.fragments.LatestVideosFragment;
import vinayak.apps.dpandstatus.fragments.VideoFragment;

public class SingleVideoActivity extends AppCompatActivity {
    int position;
    /**
     * Holds "Share", "Whsp" or empty. `downloadVideo` and the receiver act on it and reset it to
     * empty.
     */
    String pendingAction = "";
    String videoPath;
    public VideoView videoView;
    ProgressBar progressBar;
    String videoType;
    String source;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    String response;
    TextView titleView;
    TextView infoView;
    /**
     * Id returned by the last `enqueue`; the receiver compares each completed download against it.
     */
    long downloadId;
    /**
     * Last path segment of `videoPath`, set in `downloadVideo`. The receiver's Share branch
     * replaces it with the full path.
     */
    String fileName;
    ImageButton moreButton;


    /**
     * Static, so one list is shared by every instance. `onCreate` uses this same object as
     * `videos` when "from" is "recomm", which means `RecommendedVideosTask` clearing it also
     * changes the list that `position` indexes.
     */
    public static ArrayList<MediaItem> recommendedVideos = new ArrayList<>();
    /**
     * Assigned to one of the shared lists in `onCreate`, not a copy of it.
     */
    ArrayList<MediaItem> videos = new ArrayList<>();

    // downloads the current video, or shares it right away if it is already saved
    static void downloadVideo(SingleVideoActivity activity) {
        // Without a network it returns silently, with no toast and no pending action cleared.
        if (activity.isNetworkConnected()) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/dpandstatus/video");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Example: ".../media/clip.mp4" gives "clip.mp4". `split` drops trailing empty
            // strings, so a path ending in "/" yields the segment before it.
            String[] parts = activity.videoPath.split("/");
            activity.fileName = parts[parts.length - 1];

            // A file of the same name already in the folder is treated as downloaded, so nothing
            // is fetched and `pendingAction` alone decides what happens.
            if (new File(Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + activity.fileName).exists()) {
                if (activity.pendingAction.equals("Share")) {
                    activity.pendingAction = "";
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(activity.getApplicationContext()))
                        uri = DocumentFile.fromSingleUri(activity.getApplicationContext(), Uri.parse(Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + activity.fileName)).getUri();
                    else
                        uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", new File(Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + activity.fileName));

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share Video using"));
                    // Returns so the Share case does not also reach the "Download Complete." toast
                    // below.
                    return;
                }
                if (activity.pendingAction.equals("Whsp")) {
                    activity.pendingAction = "";
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppController.isPermissionGranted(activity.getApplicationContext()))
                        uri = DocumentFile.fromSingleUri(activity.getApplicationContext(), Uri.parse(Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + activity.fileName)).getUri();
                    else
                        uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", new File(Environment.getExternalStorageDirectory() + "/dpandstatus/video/" + activity.fileName));

                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("video/*");
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        activity.startActivity(Intent.createChooser(whatsappIntent, "Share Video"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached when the file exists and no share is pending, for example when the
                    // user tapped download twice.
                    Toast.makeText(activity, "Download Complete.", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(activity.videoPath));
                    // Wi-Fi or mobile data but not roaming. The notification shows progress and
                    // stays after completion. The destination is the same folder and name that the
                    // `exists` check above looks for.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false)
                            .setTitle("DP and Status")
                            .setDescription("Downloading...")
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            .setDestinationUri(Uri.fromFile(new File(dir, activity.fileName)));
                    // Stored before the broadcast can arrive, so the receiver can match it.
                    // `pendingAction` is left set here for the receiver to act on.
                    activity.downloadId = downloadManager.enqueue(request);

                    //report the download to the server, off the UI thread
                    activity.new DownloadCountTask().execute(AppController.getInstance().decodeFirstValue() + "dwvideolyrical.php?vid=" + activity.videos.get(activity.position).getFilePath());
                } catch (IllegalStateException | NullPointerException | ClassCastException e) {
                    Toast.makeText(activity, "Try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Each of "sposition", "from" and "vtype" is required. If any is missing, no layout is set
        // and nothing is wired. A non-numeric "sposition" makes `parseInt` throw.
        if (intent.hasExtra("sposition")) {
            position = Integer.parseInt(intent.getStringExtra("sposition"));
            if (intent.hasExtra("from")) {
                source = intent.getStringExtra("from");

                if (intent.hasExtra("vtype")){
                    videoType=intent.getStringExtra("vtype");

                    // The portrait layout is used only for the "portrait" source with type "N".
                    // Both layouts must provide every view id looked up below.
                    if (source.equals("portrait") && videoType.equals("N"))
                        setContentView(R.layout.single_portrait_video);
                    else
                        setContentView(R.layout.single_video_layout);

                    //ads
                    AdView adView = findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();

                    adView.loadAd(adRequest);

                    //get more button
                    moreButton = findViewById(R.id.btnmore);

                    // `getSupportActionBar` can return `null` when the theme has no action bar.
                    // The resulting exception is swallowed and the screen keeps going without an
                    // up button.
                    try {
                        getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
                        getSupportActionBar().setHomeButtonEnabled(true);
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        getSupportActionBar().setTitle("Video");
                    } catch (Exception e) {
                    }

                    videoView = findViewById(R.id.coverVideoView);
                    recyclerView = findViewById(R.id.recycler_view);
                    recyclerView.setHasFixedSize(true);
                    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    // It overrides the VERTICAL passed to the constructor.
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                    progressBar = findViewById(R.id.vprogres);
                    titleView = findViewById(R.id.titleView);
                    infoView = findViewById(R.id.txt1);

                    // An unknown "from" returns here after the layout is set. The receiver is then
                    // never registered and no listeners are attached.
                    if (source.equals("home"))
                        videos = LatestVideosFragment.videoList;
                    else if (source.equals("recomm"))
                        videos = recommendedVideos;
                    else if (source.equals("portrait"))
                        videos = VideoFragment.videoList;
                    else
                        return;

                    // Both checks test the same thing. An empty list closes the screen with a
                    // toast.
                    if (!videos.isEmpty() && videos.size() != 0) {
                        //allow network calls on the main thread
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                            // `permitAll` turns off StrictMode's thread checks, including the one
                            // that reports network access on the UI thread.
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                            StrictMode.setThreadPolicy(policy);
                        }

                        //register broadcast
                        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                        // `thumbPath` holds the playable address; `RecommendedVideosTask` stores
                        // the ".mp4" link there.
                        videoPath = videos.get(position).getThumbPath();
                        titleView.setText((videos.get(position).getFileName()));
                        try {
                            // Failures while setting the path or starting are only logged; the
                            // rest of the screen is still wired.
                            videoView.setVideoPath(videoPath);
                            videoView.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        videoView.requestFocus();
                        videoView.setOnPreparedListener(new VideoPreparedListener(this));
                        videoView.setOnCompletionListener(new VideoCompletionListener(this));

                        moreButton.setOnClickListener(new MoreOptionsListener(this));
                        ImageButton imageButton = findViewById(R.id.btndw);
                        imageButton.setOnClickListener(new ClearCaptionShareListener(this));
                    } else {
                        Toast.makeText(getApplicationContext(), "Try again later.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Field initializers run while the object is constructed, before `onCreate`, so the receiver
     * holds this activity from the start.
     */
    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow just finishes this activity rather than navigating to a parent screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs a blocking OkHttp call on the calling thread, with a new client each time. Network
     * failures surface as `IOException`. A non-2xx reply still returns its body text.
     */
    String fetchBody(String url) throws IOException {
        OkHttpClient client;
        client = new OkHttpClient();

        Request request = new Request.Builder().url(url).build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Reports a download to the URL in params[0]. A body of "0" or a failed request counts as
     * failure, but the download is already enqueued either way.
     */
    class DownloadCountTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Any `IOException` becomes `null`, which `onPostExecute` treats the same as a "0"
                // reply.
                return fetchBody(params[0]);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Kept in the `response` field; it is not read anywhere else in this class.
            response = result;
            if (result == null || result.equals("0")) {
                Toast.makeText(SingleVideoActivity.this, "Try again later", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class RecommendedVideosTask extends AsyncTask<String, String, String> {
        /**
         * One client per task instance; each task is executed once.
         */
        OkHttpClient client = new OkHttpClient();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builder = new Request.Builder();
            builder.url(params[0]);
            Request request = builder.build();
            String vidArray = null;
            try {
                // Every failure, including a missing body, is logged and turned into a `null`
                // result.
                vidArray = client.newCall(request).execute().body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vidArray;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The list is cleared before parsing, so a failed or malformed response leaves it
            // empty. When this screen came from "recomm", that is also `videos`.
            if (recommendedVideos != null)
                recommendedVideos.clear();
            if (result == null) {
                Log.e("Output :", "" + result);
            } else {
                try {
                    // Expects {"posts":[{"video_title","video_link","video_id","video_dw"}, ...]}.
                    // For "video_link" "abc", the play address is the decoded base + "abc.mp4" and
                    // the image is base + "abc.jpg".
                    JSONObject vidObject = new JSONObject(result);
                    JSONArray ars = vidObject.getJSONArray("posts");
                    for (int i = 0; i < ars.length(); i++) {
                        JSONObject obj = (JSONObject) ars.get(i);
                        MediaItem mi = new MediaItem();
                        mi.setFileName(obj.getString("video_title").toString());
                        String vtp = AppController.getInstance().decodeThirdValue() + obj.getString("video_link")+".mp4";
                        String vimp = AppController.getInstance().decodeThirdValue() + obj.getString("video_link")+".jpg";
                        mi.setThumbPath(vtp);
                        mi.setMediaType(vimp);
                        mi.setFilePath(obj.getString("video_id"));
                        // "video_dw" is read as a string and parsed into the item's `position`
                        // field.
                        mi.setPosition(Integer.parseInt(obj.getString("video_dw").toString()));
                        recommendedVideos.add(mi);
                    }
                    // The single `&` evaluates both sides, which is harmless here because both are
                    // plain booleans. The adapter is set only when at least one item was parsed.
                    if (recommendedVideos.size() > 0 & recyclerView != null) {
                        //configure layout
                        infoView.setText("Recommanded for you!!");
                        recyclerView.setAdapter(new RecommAdapter(recommendedVideos, SingleVideoActivity.this, videoType));
                    }
                    // The layout manager, whose orientation is horizontal, is attached after the
                    // adapter on every successful parse.
                    recyclerView.setLayoutManager(layoutManager);
                } catch (JSONException e) {
                    Log.v("err:", e.getMessage());
                }
            }
        }
    }

    boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns `null` when no network is active, which counts as disconnected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // `unregisterReceiver` throws `IllegalArgumentException` for a receiver never
            // registered, such as after the early returns in `onCreate`. Swallowing it lets the
            // screen close normally.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
        }
    }
}
