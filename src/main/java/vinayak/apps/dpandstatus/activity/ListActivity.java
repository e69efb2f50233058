/*
 * Shows a three-column grid of statuses for one category, fetched as JSON from a URL built from
 * AppController and the "catid" extra. Every fetched row is kept in allStatuses and at most 18 are
 * shown at first through the static displayedStatuses list, which DpGridAdapter renders.
 * Scrolling, refresh, load-more and scroll-to-top are handled by listener and runnable classes
 * that work on these fields. Without a connection, a dialog offering Wi-Fi settings is shown
 * instead of loading.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

public class ListActivity extends AppCompatActivity {

    /**
     * True when displayedStatuses already holds every fetched status; set by populateAdapter and
     * onPostExecute.
     */
    boolean allLoaded = false;
    /**
     * Static, so it is shared by every instance of this activity and outlives them; a null entry
     * stands for the loading row added by addLoadingPlaceholder.
     */
    public static ArrayList<String> displayedStatuses = new ArrayList<String>();
    /**
     * Rows of the form statusid]prefix+statusdesc]totaldw, appended on the background thread by
     * StatusLoadTask.
     */
    ArrayList<String> allStatuses = new ArrayList<String>();
    Button topButton;
    LinearLayoutManager layoutManager;
    String catId;
    String statusUrl;
    SharedPreferences preferences;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    String catName;
    DpGridAdapter statusAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dplist_layout);

        // AD MOB BANNER STARTS HERE

        AdView mAdView = findViewById(R.id.adBanner);
        // Requests and loads the banner ad at the top of the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // AD MOB BANNER ENDS HERE

        Intent in = getIntent();
        catId = in.getStringExtra("catid");
        catName = in.getStringExtra("catname");
        preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        int rateCount = preferences.getInt("rateCount", 0);
        boolean isRated = preferences.getBoolean("isRated", false);

        topButton = findViewById(R.id.btntop);

        // Any exception while setting up the action bar, such as a null action bar, is swallowed
        // and the title is simply not set.
        try {

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(catName);

        } catch (Exception e) {

        }

        recyclerView = findViewById(R.id.gridview);
        recyclerView.setHasFixedSize(true);

        // Three columns, filled row by row as the grid scrolls vertically.
        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeRefreshLayout = findViewById(R.id.swipecontainer);
        progressBar = findViewById(R.id.vprogres);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new ListRefreshListener(this));

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, which counts as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected) {
            // For catid 7 this is the decoded base followed by statuslist.php?catid=7; a missing
            // extra gives catid=null.
            statusUrl = AppController.getInstance().decodeFirstValue() + "statuslist.php?catid=" + catId;

            // The URL travels as the first element of the params array.
            new StatusLoadTask().execute(new String[]{statusUrl});

        } else {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListActivity.this);
            // Setting Dialog Title
            alertDialog.setTitle("No Internet Connection");
            // Setting Dialog Message
            alertDialog.setMessage("Please check your internet connection or try again later.");
            // YES opens Wi-Fi settings through ListWifiSettingsClickListener; NO cancels the
            // dialog.
            alertDialog.setPositiveButton("YES", new ListWifiSettingsClickListener(this));
            alertDialog.setNegativeButton("NO", new CancelDialogClickListener(this));
            alertDialog.show();
        }
        // This hint is shown whether or not the device is online.
        Toast.makeText(this, "Swipe down for refresh more ...", Toast.LENGTH_LONG).show();
        recyclerView.addOnScrollListener(new ListScrollListener(this));
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        topButton.setOnClickListener(new ScrollToTopClickListener(this));
    }

    /**
     * Appends a null placeholder row and tells the adapter about the insert at the new last index,
     * e.g. index 18 after a first page of 18. After two seconds LoadMoreRunnable runs on this
     * thread's Looper, so this must be called on the UI thread after statusAdapter exists.
     */
    final void addLoadingPlaceholder() {
        displayedStatuses.add(null);
        statusAdapter.notifyItemInserted(displayedStatuses.size()-1);

        new Handler().postDelayed(new LoadMoreRunnable(this), 2000);
    }

    /**
     * Reshuffles every fetched status with a time-seeded Random, refills displayedStatuses from
     * the front of that order and installs a fresh adapter. With 40 fetched, 18 are shown and
     * allLoaded is false; with 10, all 10 are shown and allLoaded is true; with none, the grid is
     * empty and allLoaded is true.
     */
    public void populateAdapter() {
        Collections.shuffle(allStatuses , new Random(System.currentTimeMillis()));
        displayedStatuses.clear();

        // With fewer than 18 items, the shown list takes a copy of all of them.
        if(allStatuses.size() < 18) {
            displayedStatuses.addAll(allStatuses);
            allLoaded = true;
        } else {
            allLoaded = false;
            for(int i = 0; i < 18; i++) {
                displayedStatuses.add(allStatuses.get(i));
            }
        }

        // The chosen rows are shuffled again, so their order differs from their order in
        // allStatuses.
        Collections.shuffle(displayedStatuses , new Random(System.currentTimeMillis()));
        // A new adapter is built on every call rather than notifying the old one.
        statusAdapter = new DpGridAdapter(this, displayedStatuses, "dpfrag", this.catName );
        recyclerView.setAdapter(statusAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action bar's up arrow closes the activity.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fetches and parses the status list off the UI thread; doInBackground returns the raw body on
     * success or null after any exception, and onPostExecute fills the first page from
     * allStatuses.
     */
    public class StatusLoadTask extends AsyncTask {

        /**
         * Each task uses its own OkHttpClient.
         */
        OkHttpClient client = new OkHttpClient();

        @Override
        protected Object doInBackground(Object[] params) {
            Response response ;
            String temp = null;
            Request request = new Request.Builder().url(((String[]) params)[0]).build();

            try {
                response = client.newCall(request).execute();
                // The body can be read only once
                String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                // Each element of "posts" must have statusid, statusdesc and totaldw. A missing
                // key throws, ending the loop with null returned, while rows added before the
                // failure stay in allStatuses.
                JSONArray jsonArray = jsonObject.getJSONArray("posts");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject catObj = (JSONObject) jsonArray.get(i);
                    // The three values are joined with ']' and the decoded second value is put in
                    // front of the description: id 5, description a.jpg and 12 downloads give "5]"
                    // + prefix + "a.jpg]12".
                    String temprow = catObj.getString("statusid").toString() + "]" + AppController.getInstance().decodeSecondValue() + catObj.getString("statusdesc") + "]" + catObj.getString("totaldw");

                    allStatuses.add(temprow);

                }
                // Set only after the whole array parsed, so a partial parse still yields null.
                temp = body;

            } catch (Exception e) {
                e.printStackTrace();
            }

        return temp;
        }

        @Override
        protected void onPostExecute(Object result) {

            // Any exception here is caught and only logged.
            try {

            super.onPostExecute(result);

                // A null result means the request or parsing failed. The progress bar goes and the
                // user is asked to try again.
                if (result == null) {

                    Log.e("Output :", "" + result);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ListActivity.this, "Try again later.", Toast.LENGTH_SHORT).show();
                } else {

                    // Same 18-row split as populateAdapter, but without shuffling and without
                    // setting allLoaded back to false.
                    if(allStatuses.size() < 18) {
                        displayedStatuses.addAll(allStatuses);
                        allLoaded = true;
                    } else {
                        for(int i = 0; i < 18; i++) {
                            displayedStatuses.add(allStatuses.get(i));
                        }
                    }

                    statusAdapter = new DpGridAdapter(ListActivity.this, displayedStatuses, "dpfrag", catName);
                    recyclerView.setAdapter(statusAdapter);
                    recyclerView.setLayoutManager(layoutManager);
                    // The progress bar is hidden once the first page shows.
                    progressBar.setVisibility(View.GONE);
                }
            }

            catch (Exception e) {

                Log.v("err", e.getMessage());

            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch, so the grid's shared list starts empty for
            // each load.
            displayedStatuses.clear();

            super.onPreExecute();
        }
    }

}
