/*
 * Shows a three-column grid of GIF statuses fetched once from a remote JSON list, then pages
 * through them 18 at a time. onCreateView builds the view once, checks connectivity and starts
 * FetchStatusesTask, whose background step fills allStatuses and whose onPostExecute copies the
 * first page into the static items list and attaches a DpGridAdapter. ScrollListener calls
 * loadMore when the last item comes fully into view, and GifLoadMoreRunnable then replaces the
 * placeholder with the next page. The allLoaded flag is shared by these classes to stop paging
 * once no statuses remain.
 */
package vinayak.apps.dpandstatus.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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
import vinayak.apps.dpandstatus.adapter.DpGridAdapter;
import vinayak.apps.dpandstatus.prefs.GridSpacingDecoration;

public class GifListFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * Static, so it is shared by every instance and read by GifLoadMoreRunnable through the class. A
     * null entry is the loading placeholder.
     */
    public static ArrayList<String> items = new ArrayList<>();
    LinearLayoutManager layoutManager;
    View rootView;
    /**
     * Key of the JSON array of statuses in the server response.
     */
    final String TAG_POSTS = "posts";
    Button topButton;
    String url;
    ProgressBar progressBar;
    DpGridAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Becomes true once items holds every fetched status; ScrollListener also sets it while a page
     * is pending, and while true no further loadMore calls are made.
     */
    boolean allLoaded = false;
    /**
     * Every status entry fetched, built by doInBackground; pages of items are copied from it, and
     * shuffleAndLoad reorders it in place.
     */
    ArrayList<String> allStatuses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across calls, so a recreated view reuses it without fetching
        // again or adding a second set of listeners.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.dplist_layout, container, false);
            recyclerView = rootView.findViewById(R.id.gridview);
            recyclerView.setHasFixedSize(true);
            // Three columns, so a page of 18 fills six rows.
            layoutManager =
                    new GridLayoutManager(getActivity(), 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            topButton = rootView.findViewById(R.id.btntop);
            progressBar = rootView.findViewById(R.id.vprogres);
            AdView adView = rootView.findViewById(R.id.adBanner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            swipeRefresh = rootView.findViewById(R.id.swipecontainer);
            swipeRefresh.setColorSchemeResources(R.color.colorAccent);
            swipeRefresh.setOnRefreshListener(new GifRefreshListener(this));
            // Request URL is the value from AppController followed by the list path for category
            // 11.
            url = AppController.getInstance().decodeFirstValue() + "statuslist.php?catid=11";
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            // With no active network nothing is fetched; the dialog's YES button goes to
            // GifWifiSettingsListener and NO to StatusCancelListener.
            if (isConnected) {
                new FetchStatusesTask().execute(url);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("No Internet Connection");
                builder.setMessage("Please check your internet connection or try again later.");
                builder.setPositiveButton("YES",new GifWifiSettingsListener(this));
                builder.setNegativeButton("NO",new StatusCancelListener(this));
                builder.show();
            }
            recyclerView.addOnScrollListener(new ScrollListener(this));
            recyclerView.addItemDecoration(new GridSpacingDecoration());
            topButton.setOnClickListener(new ScrollToTopListener(this));
        }
        return rootView;
    }

    /**
     * Appends a null placeholder, then after 2000 ms GifLoadMoreRunnable replaces it with the next
     * page. Handler() binds to the calling thread's looper, so call this from the main thread.
     */
    final void loadMore() {
        //add progress item
        items.add(null);
        // Signals the new last row so the adapter shows the placeholder at once.
        adapter.notifyItemInserted(items.size() - 1);
        int delay = 2000;
        // The placeholder stays visible for this delay before the next page replaces it.
        new Handler().postDelayed(new GifLoadMoreRunnable(this),delay);
    }

    /**
     * Clears the shown list, shuffles every fetched status with a time-seeded Random and shows the
     * first page without fetching again; it needs allStatuses filled and recyclerView set up by
     * onCreateView.
     */
    public void shuffleAndLoad() {
        items.clear();
        //shuffle all statuses
        Collections.shuffle(allStatuses, new Random(System.currentTimeMillis()));
        // With 10 statuses all 10 are shown and allLoaded becomes true; with 40, positions 0 to 17
        // are shown and allLoaded keeps its value.
        if (allStatuses.size() < 18) {
            // items is replaced by a new list here, so the static field then points to a different
            // object than before.
            items = new ArrayList<>(allStatuses);
            allLoaded = true;
        } else {
            for (int i = 0; i < 18; i++) {
                items.add(allStatuses.get(i));
            }
        }
        // A new adapter is built on the current items, since that field may now point to a new
        // list.
        adapter = new DpGridAdapter(getContext(), items, "giffrag", "Gif");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }
    /**
     * Downloads the status list on a background thread, turns each post into one string in
     * allStatuses, and on the main thread shows the first page and hides the progress bar.
     */
    public class FetchStatusesTask extends AsyncTask<String, String, String> {

        /**
         * Each task makes its own client.
         */
        OkHttpClient client = new OkHttpClient();

        @Override
        protected String doInBackground(String... args) {
            Request.Builder builder = new Request.Builder();
            builder.url(args[0]);
            Request request = builder.build();

            try {
                // Blocking call, allowed here since doInBackground runs off the main thread.
                Response response = client.newCall(request).execute();
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                // A body without a posts array, or one that is not JSON, throws and leads to the
                // null return below.
                JSONArray jsonArray = jsonObject.getJSONArray(TAG_POSTS);
                for (int i=0; i < jsonArray.length(); i++) {
                    JSONObject explrObject = (JSONObject) jsonArray.get(i);
                    // Each entry is three fields joined by ]: the status id, a value from
                    // AppController followed by statusdesc, and totaldw.
                    allStatuses.add(explrObject.getString("statusid").toString() + "]" + AppController.getInstance().decodeSecondValue() + explrObject.getString("statusdesc").toString()+ "]" + explrObject.getString("totaldw").toString());
                }
                // onPostExecute uses the body only as a non-null sign of success.
                return body;
            } catch (Exception e) {
                e.printStackTrace();
                // Any network, read or JSON failure ends here; entries added before the failure
                // stay in allStatuses.
                return null;
            }


        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // On a null response the progress bar goes and the user is asked to try again.
                if (response == null)
                {
                    Log.e("Output :", "" + response);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(progressBar.getContext(), "Try again later.", Toast.LENGTH_SHORT).show();

                }else{
                    // Same first-page rule as shuffleAndLoad: up to 18 entries, and allLoaded true
                    // when fewer than 18 exist.
                    if (allStatuses.size() < 18) {
                        items = new ArrayList<>(allStatuses);
                        allLoaded = true;
                    } else {
                        for (int i = 0; i < 18; i++) {
                            items.add(allStatuses.get(i));
                        }
                    }
                    adapter = new DpGridAdapter(getContext(), items, "giffrag", "Gif");
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(layoutManager);


                // Hidden here on success; the null branch hides it too.
                progressBar.setVisibility(View.GONE);
                }
            } catch(Exception e) {
                Log.v("err:", e.getMessage());
            }
        }

        @Override
        protected void onPreExecute(){
            // Runs on the main thread before the download, so the static list is emptied before
            // new data arrives.
            items.clear();
            super.onPreExecute();
        }

    }

}
