/*
 * Shows the saved favourite statuses in a vertical list. onCreate loads them from FavoritesStore
 * into the static statusList, and a null result finishes the activity with a toast. With no active
 * network it shows a dialog offering Wi-Fi settings instead of the list. When connected, it wires
 * up the swipe refresh, the scroll listener that toggles the top button, and the top button's
 * scroll to the start. A refresh goes through shuffleStatusAndReload, which reorders statusList
 * and binds a fresh adapter.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.StatusAdapter;
import vinayak.apps.dpandstatus.prefs.FavoritesStore;

public class favListStatusActivity extends AppCompatActivity {

    /**
     * Static, so the list is shared beyond this instance. onCreate replaces it on each load, and
     * shuffleStatusAndReload reorders it in place.
     */
    public static ArrayList<Object> statusList = new ArrayList<>();
    RecyclerView statusRecyclerView;
    StatusAdapter statusAdapter;
    FavoritesStore statusLoader;
    LinearLayoutManager layoutManager;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefresh;
    Button topButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.statuslist_activity);
        topButton = findViewById(R.id.btntop);
        // getSupportActionBar can return null when the theme has no action bar; the catch ignores
        // that and any other failure, leaving the bar unstyled.
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("My Favourite Status");
        } catch (Exception z) {
        }
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        progressBar = findViewById(R.id.vprogres);
        statusLoader = new FavoritesStore();
        statusList = statusLoader.getFavorites(this);
        // Only null counts as having no favourites here; an empty list still goes on to build an
        // empty screen.
        if (statusList != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so that check must come
            // before isConnected.
            if (networkInfo != null && networkInfo.isConnected()) {
                // statusRecyclerView and statusAdapter are assigned only on this connected branch,
                // and so is the refresh listener, which reloads them.
                swipeRefresh = findViewById(R.id.swipecontainer);
                swipeRefresh.setColorSchemeResources(R.color.colorAccent);
                swipeRefresh.setOnRefreshListener(new FavRefreshListener(this));
                statusRecyclerView = findViewById(R.id.statuslist);
                statusRecyclerView.addOnScrollListener(new FavStatusScrollListener(this));
                topButton.setOnClickListener(new FavStatusScrollTopListener(this));
                statusAdapter = new StatusAdapter(this, statusList, "My Favourite Status");
                statusRecyclerView.setAdapter(statusAdapter);
                statusRecyclerView.setLayoutManager(layoutManager);
                progressBar.setVisibility(View.GONE);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("No Internet Connection");
                builder.setMessage("Please check your internet connection or try again later.");
                // Neither button builds the list, since the list is built only in onCreate.
                builder.setPositiveButton("YES", new FavWifiSettingsClickListener(this));
                builder.setNegativeButton("NO", new FavCancelClickListener(this));
                builder.show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Favourite Status.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow (android.R.id.home) closes the screen; every other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void shuffleStatusAndReload() {
        // Seeding with the current time gives a different order on each refresh.
        Collections.shuffle(statusList, new Random(System.currentTimeMillis()));
        // A new adapter and a re-set layout manager rebind the whole list instead of notifying
        // changes. This needs statusRecyclerView and layoutManager, which are both set only after
        // the connected branch of onCreate has run.
        statusAdapter = new StatusAdapter(this, statusList, "My Favourite Status");
        statusRecyclerView.setAdapter(statusAdapter);
        statusRecyclerView.setLayoutManager(layoutManager);
    }
}
