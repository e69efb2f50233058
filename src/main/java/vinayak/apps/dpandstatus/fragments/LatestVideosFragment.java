/*
 * Fetches a JSON list of videos from the network, keeps every parsed item in allVideos, and shows
 * them ten at a time through the static videoList that the VideoListAdapter displays. The first
 * ten appear when the fetch finishes. loadMore adds a null placeholder row, and two seconds later
 * LoadMoreRunnable swaps it for the next batch. refreshVideos reshuffles allVideos and starts over
 * with a new first batch, and allLoaded records whether videoList already holds everything in
 * allVideos. Because videoList is static, every instance of this fragment shares it.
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

import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.adapter.VideoListAdapter;
import vinayak.apps.dpandstatus.dialog.MediaItem;

public class LatestVideosFragment extends Fragment {
     RecyclerView recyclerView;
     Button topButton;
     ProgressBar progressBar;
     VideoListAdapter adapter;

    /**
     * Shared by every instance and by LoadMoreRunnable; a null entry stands for the loading row
     * that loadMore adds.
     */
    public static ArrayList<MediaItem> videoList = new ArrayList<>();
     View rootView;
     SwipeRefreshLayout swipeRefresh;
    /**
     * Every item parsed from the fetch; videoList holds its first entries, plus at most one null
     * placeholder.
     */
    ArrayList<MediaItem> allVideos = new ArrayList<>();
    /**
     * True once videoList holds every item of allVideos, as when fewer than ten were fetched.
     */
    boolean allLoaded = false;
    LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and reused whenever the fragment's view is requested again,
        // so the fetch below runs at most once per fragment instance.
        if(rootView == null) {
            rootView = inflater.inflate(vinayak.apps.dpandstatus.R.layout.fragment_video, container, false);
            topButton = rootView.findViewById(vinayak.apps.dpandstatus.R.id.btntop);
            topButton.setVisibility(View.VISIBLE);
            recyclerView = rootView.findViewById(vinayak.apps.dpandstatus.R.id.cardView);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this.getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.progressBar = rootView.findViewById(vinayak.apps.dpandstatus.R.id.vprogres);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                StrictMode.setThreadPolicy((new android.os.StrictMode.ThreadPolicy.Builder()).permitAll().build());
            }

            this.swipeRefresh = rootView.findViewById(vinayak.apps.dpandstatus.R.id.swipecontainer);
            this.swipeRefresh.setColorSchemeResources(vinayak.apps.dpandstatus.R.color.colorAccent);
            this.swipeRefresh.setOnRefreshListener(new LatestVideosRefreshListener(this));
            this.recyclerView.addOnScrollListener(new LatestVideosScrollListener(this));
            this.topButton.setOnClickListener(new ScrollToTopClickListener(this));
            ConnectivityManager conMgr = (ConnectivityManager)this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, so the fetch starts only when
            // some network reports itself connected.
            boolean isConnected = netInfo != null && netInfo.isConnected();
            String videoJsonURL;
            if (isConnected) {
                // The request URL is the AppController base plus the endpoint; it is the only
                // parameter FetchVideosTask reads.
                videoJsonURL = AppController.getInstance().decodeFirstValue()+"latestvideolyrical.php?vtype=Y";
                (new LatestVideosFragment.FetchVideosTask()).execute(new String[]{videoJsonURL});
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
                alertDialog.setTitle("No Internet Connection");
                alertDialog.setMessage("Please check your internet connection or try again later.");
                // Without a connection no fetch is started here, and since the view is cached this
                // instance does not retry on its own.
                alertDialog.setPositiveButton("YES", new WifiSettingsClickListener(this)
                );
                alertDialog.setNegativeButton("NO", new CancelClickListener(this));
                alertDialog.show();
            }
            // Shown once when the view is first built, whether or not a connection was found.
            Toast.makeText(getContext(), "Swipe down for refresh more ...", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    // Adds a loading placeholder and appends the next batch after a short delay
    final void loadMore() {
        // LoadMoreRunnable removes the last entry of the list, which must still be this null, so
        // nothing else should be appended during the delay.
        videoList.add((MediaItem)null);
        this.adapter.notifyItemInserted(videoList.size() - 1);
        (new Handler()).postDelayed(new LoadMoreRunnable(this), 2000L);
    }

    /**
     * Downloads and parses the feed off the UI thread into allVideos, then on the UI thread copies
     * the first batch into videoList and attaches a new adapter. It returns the raw body only as a
     * success signal; null means the request or the parsing failed.
     */
    public class FetchVideosTask extends AsyncTask<String, String, String> {
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... params) {
            Request.Builder builderd = new Request.Builder();
            builderd.url(params[0]);
            Request requestd = builderd.build();

            try {
                // The blocking call is allowed here because doInBackground runs on a worker
                // thread.
                Response response = this.client.newCall(requestd).execute();
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                // The body must be an object whose "posts" array holds objects; a missing key or a
                // non-object entry throws and ends in the catch.
                JSONArray jsArray = jsonObject.getJSONArray("posts");

                for(int i = 0; i < jsArray.length(); ++i) {
                    JSONObject jObject = (JSONObject)jsArray.get(i);
                    MediaItem recentVideoItem = new MediaItem();
                    recentVideoItem.setFileName(jObject.getString("video_title").toString());
                    recentVideoItem.setThumbPath(AppController.getInstance().decodeThirdValue()+jObject.getString("video_link")+".mp4");
                    recentVideoItem.setMediaType(AppController.getInstance().decodeThirdValue()+jObject.getString("video_link")+".jpg");
                    recentVideoItem.setFilePath(jObject.getString("video_id"));
                    // A non-numeric "video_dw" throws NumberFormatException, which the catch turns
                    // into a null result.
                    recentVideoItem.setPosition(Integer.parseInt(jObject.getString("video_dw").toString()));
                    // allVideos is filled on the worker thread and read in onPostExecute, which
                    // runs only after this method has returned.
                    allVideos.add(recentVideoItem);
                }

                return body;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On failure videoList stays as onPreExecute left it, empty, and only the progress bar
            // is hidden.
            if(result == null) {
                Log.e("Output :", "" + result);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(progressBar.getContext(), "Try again later.", Toast.LENGTH_SHORT).show();
            } else {
                int count = 0;
                // With fewer than 10 videos, videoList takes a copy of all of them.
                if(allVideos.size() < 10) {
                    videoList.addAll(allVideos);
                    allLoaded = true;
                } else {
                    // With ten or more fetched, only indices 0 to 9 are copied; for example, 25
                    // fetched gives 10 shown and 15 left for later batches, and allLoaded keeps
                    // its previous value.
                    for(; count < 10; ++count) {
                        videoList.add(allVideos.get(count));
                    }
                }
                // The adapter is created only when there is something to show, but the layout
                // manager is set either way, since nothing has set it on recyclerView before this
                // point.
                if(videoList.size() > 0 & LatestVideosFragment.this.recyclerView != null) {
                    adapter = new VideoListAdapter(videoList,"home","Y");
                    LatestVideosFragment.this.recyclerView.setAdapter(adapter);
                }
                LatestVideosFragment.this.recyclerView.setLayoutManager(layoutManager);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            // Because videoList is static, this also clears the items shown by any earlier
            // instance.
            videoList.clear();
            super.onPreExecute();
        }
    }

    // Shuffles all fetched videos and shows the first batch again
    public void refreshVideos() {
        // Unlike the fetch path, this sets allLoaded in both branches, so it always matches the
        // new videoList.
        videoList.clear();
        // Seeded from the clock, so each refresh normally gives a different order.
        Collections.shuffle(allVideos, new Random(System.currentTimeMillis()));
        if(allVideos.size() < 10) {
            videoList.addAll(allVideos);
            allLoaded = true;
        } else {
            int count;
            for(count = 0; count < 10; ++count) {
                videoList.add(allVideos.get(count));
            }
            allLoaded = false;
        }

        // A new adapter is built over the same static list and replaces the old one, rather than
        // notifying it.
        if(videoList.size() > 0 & this.recyclerView != null) {
            adapter = new VideoListAdapter(videoList,"home","Y");
            this.recyclerView.setAdapter(adapter);
        }
        this.recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
