/*
 * Shows a three-column grid of popular statuses fetched as JSON from the server and paged locally.
 * If online, onCreateView starts StatusLoadTask, whose onPreExecute also starts VersionCheckTask
 * and AdsLoadTask. The loader fills allStatuses off the main thread, then its onPostExecute copies
 * up to 18 entries into the static statusList and builds a DpGridAdapter over it. populateList
 * reshuffles allStatuses to make a fresh first page, and loadMore adds a null footer row and
 * schedules PopularLoadMoreRunnable. StatusLoadTask.onPostExecute reads whatever update fields
 * VersionCheckTask has set at that moment to decide on an update prompt.
 */
package vinayak.apps.dpandstatus.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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
import org.json.JSONException;
import org.json.JSONObject;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.adapter.DpGridAdapter;
import vinayak.apps.dpandstatus.prefs.GridSpacingDecoration;

public class PopularFragment extends Fragment {
    
    RecyclerView recyclerView;
    View rootView;
    String requestUrl;
    SwipeRefreshLayout swipeRefresh;
    Button topButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Starts as "false" and is overwritten by VersionCheckTask with the server's UpdateFlag;
     * StatusLoadTask checks only for "true" or "false", so any other value shows no dialog and
     * writes no preference.
     */
    String updateFlag = "false";
    /**
     * Set by VersionCheckTask to a Play Store details link whose id is the server's Appdesc value.
     */
    String storeLink;
    /**
     * Dialog message and title, both set by VersionCheckTask.
     */
    String updateMessage;
    String updateTitle;
    DpGridAdapter adapter;
    LinearLayoutManager layoutManager;
    ProgressBar progressBar;
    /**
     * Static, so every instance shares it and it outlives the fragment. When fewer than 18 entries
     * exist, it holds a copy of all of allStatuses.
     */
    public static ArrayList<String> statusList = new ArrayList<String>();
    /**
     * Every fetched entry, each formatted "id]image url]download count"; StatusLoadTask only
     * appends to it and nothing in this class clears it.
     */
    ArrayList<String> allStatuses = new ArrayList<>();
    /**
     * True once statusList holds all of allStatuses, meaning fewer than 18 were loaded;
     * populateList sets it either way, StatusLoadTask only to true.
     */
    boolean allLoaded = false;

    public PopularFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup runs only the first time; later calls return the cached view with its list and
        // tasks untouched.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dplist_layout, container, false);

            recyclerView = rootView.findViewById(R.id.gridview);
            recyclerView.setHasFixedSize(true);
            // Three items per row, scrolling vertically.
            layoutManager = new GridLayoutManager(this.getActivity(), 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            topButton = rootView.findViewById(R.id.btntop);
            progressBar = rootView.findViewById(R.id.vprogres);
            AdView mAdView = rootView.findViewById(R.id.adBanner);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            swipeRefresh = rootView.findViewById(R.id.swipecontainer);
            swipeRefresh.setColorSchemeResources(R.color.colorAccent);
            swipeRefresh.setOnRefreshListener(new RefreshListener(this));
            prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
            prefsEditor = prefs.edit();
            // The endpoint is the prefix from decodeFirstValue() plus trending.php; the version
            // and ads requests use the same prefix.
            requestUrl = AppController.getInstance().decodeFirstValue() + "trending.php";
            ConnectivityManager check = (ConnectivityManager) getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activatenwinfo = check.getActiveNetworkInfo();
            // A null NetworkInfo, meaning no active network, counts as offline just like a network
            // that is not connected.
            boolean st = activatenwinfo != null && activatenwinfo.isConnected();
            if (st) {
                new StatusLoadTask().execute(requestUrl);
            } else {
                AlertDialog.Builder interwarn = new AlertDialog.Builder(this.getContext());
                interwarn.setTitle("No Internet Connection");
                interwarn.setMessage("Please check your internet connection or try again later.");
                interwarn.setPositiveButton("YES", new WifiSettingsListener(this));
                interwarn.setNegativeButton("NO", new CancelDialogListener(this));
                interwarn.show();
            }
            // The scroll listener and decoration are attached in both cases, so they are in place
            // when a later refresh fills the grid.
            recyclerView.addOnScrollListener(new PagedScrollListener(this));
            recyclerView.addItemDecoration(new GridSpacingDecoration());

            topButton.setOnClickListener(new ScrollToTopButtonListener(this));
            Toast.makeText(this.getContext(), "Swipe down for refresh more ...", Toast.LENGTH_LONG).show();
        }
        return rootView;

    }

    /**
     * Appends a null row as a loading footer, notifies the adapter of that single insert, then
     * runs PopularLoadMoreRunnable after 2000 ms. The adapter must already exist, which only happens
     * after populateList or a successful load.
     */
    final void loadMore(){
        statusList.add(null);
        adapter.notifyItemInserted(statusList.size() - 1);
        // Handler() binds to the calling thread's looper, so loadMore must be called from a thread
        // with one, normally the main thread.
        new Handler().postDelayed(new PopularLoadMoreRunnable(this), 2000);
    }

    // Reshuffles the loaded statuses and shows the first page again
    public void populateList() {
        statusList.clear();
        // Seeding with the current time gives a new order on each call, so the first page changes
        // between refreshes.
        Collections.shuffle(allStatuses, new Random(System.currentTimeMillis()));
        boolean loadedAll;
        // Example: 12 entries puts all 12 in the list with allLoaded true; 30 entries puts the
        // first 18 in with allLoaded false.
        if (allStatuses.size() < 18) {
            statusList.addAll(allStatuses);
            loadedAll = true;
        } else {
            loadedAll = false;
            for (int i = 0; i < 18; i++) {
                statusList.add(allStatuses.get(i));
            }
        }
        allLoaded = loadedAll;
        // A new adapter over the same static list replaces the previous one, and it is this
        // adapter that loadMore later notifies.
        adapter = new DpGridAdapter(getContext(), statusList, "Popular", "Popular");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * params[0] is the URL; doInBackground returns the raw response text, or null on any failure,
     * and onPostExecute treats null as the error signal.
     */
    public class StatusLoadTask extends AsyncTask {
        final PopularFragment fragment = PopularFragment.this;
        OkHttpClient client = new OkHttpClient();

        protected void onPreExecute() {
            // Runs on the main thread before the request, so the shared list is empty and the new
            // page starts at position 0.
            statusList.clear();
            // Both side requests are started from onPreExecute, before this task's own background
            // work is queued; each handles its result in its own onPostExecute.
            new VersionCheckTask().execute(AppController.getInstance().decodeFirstValue() + "updateversion.php?appid=" + PopularFragment.this.getActivity().getPackageName());
            new AdsLoadTask().execute(AppController.getInstance().decodeFirstValue() + "studio_ads.php");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] params) {
            String retStrJson = null;
            Request request = new Request.Builder()
                    .url((String) params[0])
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // string() reads the whole body; a non-JSON body or a missing "posts" array throws
                // and falls into the catch below.
                retStrJson = response.body().string();
                JSONObject jsonObj = new JSONObject(retStrJson);
                JSONArray jsonArray = jsonObj.getJSONArray("posts");
                String status_image_link;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject f = (JSONObject) jsonArray.get(i);

                    // entry format: id]image url]download count
                    status_image_link = f.getString("statusid").toString() + "]" + AppController.getInstance().decodeSecondValue() + f.getString("statusdesc").toString() + "]" + f.getString("totaldw").toString();
                    // Example: statusid 42, statusdesc a.jpg and totaldw 7 give "42]" +
                    // decodeSecondValue() + "a.jpg]7".
                    allStatuses.add(status_image_link);
                }


            } catch (Exception e) {
                // Any failure returns null, but entries appended to allStatuses before the failure
                // stay there.
                e.printStackTrace();
                retStrJson = null;
            }
            return retStrJson;
        }

        @Override
        protected void onPostExecute(Object strJson) {
            super.onPostExecute(strJson);
            try {
                // On null the progress bar goes, the grid is left as it was and the user is asked
                // to try again.
                if (strJson == null) {
                    Log.e("Output :", "" + strJson);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(progressBar.getContext(), "Try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same first-page rule as populateList but with no shuffle, so the server's order
                // is kept; allLoaded is not set to false here.
                if (PopularFragment.this.allStatuses.size()<18){
                    statusList.addAll(PopularFragment.this.allStatuses);
                    PopularFragment.this.allLoaded=true;
                }else {
                    for(int i=0;i<18;i++) {
                        PopularFragment.statusList.add(PopularFragment.this.allStatuses.get(i));
                    }
                }
                adapter = new DpGridAdapter(PopularFragment.this.getContext(), statusList, "Popular","Popular");
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
                progressBar.setVisibility(View.GONE);
                // The update dialog appears only when the server flagged an update and the
                // "updatecount" preference is not true; a "false" flag resets that preference.
                if (updateFlag.equals("true")) {
                    if (!prefs.getBoolean("updatecount", false)) {
                        AlertDialog.Builder submitDialog =
                                new AlertDialog.Builder(getContext());
                        submitDialog.setTitle(updateTitle);
                        submitDialog.setMessage(updateMessage);
                        submitDialog.setPositiveButton("Ok",
                                new UpdateDialogListener(this));
                        submitDialog.setNegativeButton("Cancel",
                                new CancelUpdateDialogListener(this));
                        submitDialog.show();
                    }
                }else if (updateFlag.equals("false")){
                    prefsEditor.putBoolean("updatecount", false);
                    prefsEditor.commit();
                }

            } catch (Exception e) {
                // Any exception in this block is only logged; steps after the failing one, such as
                // hiding the progress bar, are skipped.
                Log.v("err:", e.getMessage());
            }
        }
    }

    /**
     * Fetches the update-version JSON in the background and copies its fields into the fragment,
     * parsing on the main thread in onPostExecute.
     */
    public class VersionCheckTask extends AsyncTask {

        OkHttpClient client = new OkHttpClient();

        protected void onPreExecute() {
            super.onPreExecute();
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


            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure retStrJson stays null, and onPostExecute then only logs it.
            return retStrJson;
        }

        @Override
        protected void onPostExecute(Object strJson) {
            super.onPostExecute(strJson);
            try {
                if (strJson == null) {
                    Log.e("Output :", "" + strJson);
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject((String) strJson);
                    JSONArray jsonArray = jsonObj.getJSONArray("posts");
                    // Each post overwrites the fields, so the last entry wins; an empty array
                    // leaves the previous values in place.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject f = (JSONObject) jsonArray.get(i);
                        // optString does not throw on a missing key, so an absent field yields
                        // empty text rather than ending the loop.
                        updateTitle = f.optString("Title");
                        storeLink = "http://play.google.com/store/apps/details?id" + "=" + f.optString("Appdesc");
                        updateMessage = f.optString("Message");
                        updateFlag = f.optString("UpdateFlag");

                    }

                } catch (JSONException e) {
                    Log.v("err:", e.getMessage());
                }
            } catch (Exception e) {
                Log.v("Err", e.getMessage());
            }
        }
    }

    /**
     * Fetches ad data and stores the picture and package values in static AppController fields.
     */
    public class AdsLoadTask extends AsyncTask {
        OkHttpClient client = new OkHttpClient();

        protected void onPreExecute() {
            super.onPreExecute();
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


            } catch (Exception e) {
                e.printStackTrace();
            }
            return retStrJson;
        }

        @Override
        protected void onPostExecute(Object strJson) {
            super.onPostExecute(strJson);
            try {
                if (strJson == null) {
                    Log.e("Output :", "" + strJson);
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject((String) strJson);
                    JSONArray jsonArray = jsonObj.getJSONArray("posts");
                    // As in VersionCheckTask, each post overwrites the fields and the last one
                    // wins.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject f = (JSONObject) jsonArray.get(i);
                        AppController.adPicture = f.optString("ad_pic");
                        AppController.adPackage = f.optString("ad_url");
                    }
                } catch (JSONException e) {
                    Log.v("err:", e.getMessage());
                }
            } catch (Exception e) {
                Log.v("Err", e.getMessage());
            }
        }
    }

}
