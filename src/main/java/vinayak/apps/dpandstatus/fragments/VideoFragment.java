/*
 * Shows the latest videos in a two-column grid, fetched as JSON and paged ten at a time. If
 * online, onCreateView starts VideoLoadTask, which builds MediaItem objects into allVideos off the
 * main thread. Its onPostExecute copies up to ten of them into the static videoList and creates a
 * VideoListAdapter. populateList reshuffles allVideos for a new first page, and loadMore appends a
 * null footer and schedules LoadNextPageRunnable. The StrictMode call in onCreateView relaxes the
 * main thread's policy.
 */
package vinayak.apps.dpandstatus.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.adapter.VideoListAdapter;
import vinayak.apps.dpandstatus.dialog.MediaItem;

public class VideoFragment extends Fragment {


    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeRefresh;
    VideoListAdapter adapter;
    /**
     * The two-column grid that populateList and onPostExecute attach to the list.
     */
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    Button topButton;
    /**
     * Static and shared like statusList. When fewer than 10 videos exist, it holds a copy of all of
     * allVideos.
     */
    public static ArrayList<MediaItem> videoList = new ArrayList<MediaItem>();
    /**
     * Every MediaItem fetched so far; VideoLoadTask only appends to it.
     */
    ArrayList<MediaItem> allVideos = new ArrayList<>();
    /**
     * True once videoList holds all of allVideos, meaning fewer than ten were loaded.
     */
    boolean allLoaded = false;


    public VideoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video, container, false);

            topButton = rootView.findViewById(R.id.btntop);
            topButton.setVisibility(View.VISIBLE);
            recyclerView = rootView.findViewById(R.id.cardView);
            recyclerView.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager = new GridLayoutManager(this.getContext(), 2);
            recyclerView.addOnScrollListener(new VideoScrollListener(this));
            progressBar = rootView.findViewById(R.id.vprogres);
            // FROYO is API 8, so this branch runs on nearly every device; permitAll lifts all
            // StrictMode thread checks for the calling thread, here the main thread.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            swipeRefresh = rootView.findViewById(R.id.swipecontainer);
            swipeRefresh.setColorSchemeResources(R.color.colorAccent);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
            topButton.setOnClickListener(new VideoScrollToTopListener(this));
            ConnectivityManager check = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activatenwinfo = check.getActiveNetworkInfo();
            boolean st = activatenwinfo != null && activatenwinfo.isConnected();
            if (st) {
                // The "N" in vtype matches the "N" later passed to VideoListAdapter.
                new VideoLoadTask().execute(AppController.getInstance().decodeFirstValue() + "latestvideolyrical.php?vtype=N");

            } else {
                AlertDialog.Builder interwarn = new AlertDialog.Builder(this.getContext());
                interwarn.setTitle("No Internet Connection");
                interwarn.setMessage("Please check your internet connection or try again later.");
                interwarn.setPositiveButton("YES", new VideoWifiSettingsListener(this));
                interwarn.setNegativeButton("NO", new CancelWifiDialogListener(this));

                interwarn.show();

            }
            Toast.makeText(this.getContext(), "Swipe down for refresh more ...", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    /**
     * Same footer pattern as in PopularFragment: a null row is inserted and announced, and
     * LoadNextPageRunnable runs 2000 ms later on this thread's looper. The adapter must already
     * exist.
     */
    final void loadMore(){
        videoList.add(null);
        adapter.notifyItemInserted(videoList.size() - 1);
        new Handler().postDelayed(new LoadNextPageRunnable(this), 2000);
    }

    // Reshuffles the loaded videos and shows the first page again
    public void populateList() {
        videoList.clear();
        Collections.shuffle(allVideos, new Random(System.currentTimeMillis()));
        // Example: 7 videos are all shown with allLoaded true; 25 videos give the first ten with
        // allLoaded false.
        if (allVideos.size() < 10) {
            videoList.addAll(allVideos);
            allLoaded = true;
        } else {
            for (int i = 0; i < 10; i++) {
                videoList.add(allVideos.get(i));
            }
            allLoaded = false;
        }
        // The non-short-circuit & evaluates both sides. With no videos, no new adapter is made,
        // and any previous adapter stays attached to the now-empty shared list.
        boolean allListFull = (videoList.size() > 0) & (recyclerView != null);
        if (allListFull) {
            adapter = new VideoListAdapter(videoList, "portrait", "N");
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * params[0] is the URL; doInBackground returns the raw text, or null on any failure.
     */
    public class VideoLoadTask extends AsyncTask {
        OkHttpClient client = new OkHttpClient();

        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before the request starts, so the new page begins from an empty shared list.
            videoList.clear();
        }

        @Override
        protected String doInBackground(Object[] params) {
            String retStrJson = null;
            Request request = new Request.Builder()
                    .url((String) params[0])
                    .build();
            try {
                Response response = client.newCall(request).execute();
                retStrJson = response.body().string();
                JSONObject jsonObj = new JSONObject(retStrJson);
                JSONArray jsonArray = jsonObj.getJSONArray("posts");
                String video_image_link;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject f = (JSONObject) jsonArray.get(i);
                    String description = f.getString("video_title").toString();
                    MediaItem item = new MediaItem();
                    item.setFileName(description);
                    // The .mp4 link is stored with setThumbPath and the .jpg link with
                    // setMediaType; code reading MediaItem must use the same pairing.
                    video_image_link = AppController.getInstance().decodeThirdValue() + f.getString("video_link") + ".mp4";
                    item.setThumbPath(video_image_link);
                    String video_gif_link = AppController.getInstance().decodeThirdValue() + f.getString("video_link") + ".jpg";
                    item.setMediaType(video_gif_link);
                    // The video id goes into filePath and the download count into position.
                    String filePath = f.getString("video_id").toString();
                    item.setFilePath(filePath);
                    // A non-numeric video_dw throws NumberFormatException, which is caught below
                    // and ends the whole load with null.
                    int dwstatus = Integer.parseInt(f.getString("video_dw").toString());
                    item.setPosition(dwstatus);
                    allVideos.add(item);
                }


            } catch (Exception e) {
                // Items parsed before the failure remain in allVideos.
                e.printStackTrace();
                retStrJson = null;
            }
            return retStrJson;
        }

        @Override
        protected void onPostExecute(Object strJson) {
            super.onPostExecute(strJson);
            // On null the progress bar goes and the user is asked to try again.
            if (strJson == null) {
                Log.e("Output :", "" + strJson);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(progressBar.getContext(), "Try again later.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Unlike populateList there is no shuffle, so the first ten keep server order;
            // allLoaded is only ever set to true here.
            if (allVideos.size() < 10) {
                videoList.addAll(allVideos);
                allLoaded = true;
            } else {
                for (int i = 0; i < 10; i++) {
                    videoList.add(allVideos.get(i));
                }
            }
            boolean allListFull = (videoList.size() > 0) & (recyclerView != null);
            if (allListFull) {
                adapter = new VideoListAdapter(videoList, "portrait", "N");
                recyclerView.setAdapter(adapter);
            }
            recyclerView.setLayoutManager(layoutManager);
            progressBar.setVisibility(View.GONE);
        }

    }

}
