/*
 * Shows the saved favourite profile pictures as a three-column grid under a banner ad. onCreate
 * loads the ad first, then loads the favourites from DpFavoritesStore into the static dpList; a
 * null result finishes the activity with a toast. With a connected network it builds the grid with
 * spacing and attaches FavListRefreshListener, FavListScrollListener and FavListScrollTopListener;
 * without one it shows a dialog offering Wi-Fi settings. shuffleDpAndReload reorders dpList and
 * binds a new adapter.
 */
package vinayak.apps.dpandstatus.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.DpGridAdapter;
import vinayak.apps.dpandstatus.prefs.DpFavoritesStore;
import vinayak.apps.dpandstatus.prefs.GridSpacingDecoration;

public class favListdpActivity extends AppCompatActivity {

    /**
     * Static list of picture entries as strings, replaced on each onCreate and shuffled in place
     * by shuffleDpAndReload.
     */
    public static ArrayList<String> dpList = new ArrayList<String>();
    RecyclerView dpRecyclerView;
    DpGridAdapter dpAdapter;
    DpFavoritesStore dpLoader;
    /**
     * Declared as LinearLayoutManager but holds a GridLayoutManager, which is a subclass, so the
     * field type allows it.
     */
    LinearLayoutManager gridLayoutManager;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefresh;
    Button topButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dplist_layout);
        // The ad is requested with default settings before the favourites load, whether or not a
        // network is available.
        AdView mAdView = findViewById(R.id.adBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        topButton = findViewById(R.id.btntop);
        progressBar = findViewById(R.id.vprogres);
        // getSupportActionBar may be null without an action bar; the catch ignores that and leaves
        // the bar unstyled.
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("My Favourite DP");
        } catch (Exception e) {
        }

        dpLoader = new DpFavoritesStore();
        dpList = dpLoader.getFavorites(this);
        // Only a null result means there are no favourites; an empty list still continues to the
        // network check.
        if (dpList != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                dpRecyclerView = findViewById(R.id.gridview);
                // The refresh listener reloads dpRecyclerView, so it is set only on this branch.
                swipeRefresh = findViewById(R.id.swipecontainer);
                swipeRefresh.setColorSchemeResources(R.color.colorAccent);
                swipeRefresh.setOnRefreshListener(new FavListRefreshListener(this));
                // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own
                // size, so it can skip relaying itself out.
                dpRecyclerView.setHasFixedSize(true);
                // Three columns, scrolling vertically; the later setOrientation call restates the
                // vertical default.
                gridLayoutManager = new GridLayoutManager(this, 3);
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                dpAdapter = new DpGridAdapter(getApplicationContext(), dpList, "favfrag", "My Favourite DP");
                dpRecyclerView.setAdapter(dpAdapter);
                dpRecyclerView.setLayoutManager(gridLayoutManager);
                progressBar.setVisibility(View.GONE);
                dpRecyclerView.addOnScrollListener(new FavListScrollListener(this));
                // The spacing decoration is added only here, since each added decoration stacks
                // its offsets; shuffleDpAndReload does not add it again.
                dpRecyclerView.addItemDecoration(new GridSpacingDecoration());
                topButton.setOnClickListener(new FavListScrollTopListener(this));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("No Internet Connection");
                builder.setMessage("Please check your internet connection or try again later.");
                builder.setPositiveButton("YES", new FavListWifiSettingsClickListener(this));
                builder.setNegativeButton("NO", new FavListCancelListener(this));
                builder.show();
            }
            // Shown whenever favourites loaded, on both network branches, including the one where
            // the grid was not built.
            Toast.makeText(getApplicationContext(), "Swipe down for refresh more ...", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "No Favourite DP.", Toast.LENGTH_SHORT).show();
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

    public void shuffleDpAndReload() {
        // Seeding with the current time gives a different order on each call.
        Collections.shuffle(dpList, new Random(System.currentTimeMillis()));
        // Needs dpRecyclerView and gridLayoutManager, which are both set only on the connected
        // branch of onCreate; a new adapter rebinds the whole grid.
        dpAdapter = new DpGridAdapter(getApplicationContext(), dpList, "favfrag", "My Favourite DP");
        dpRecyclerView.setAdapter(dpAdapter);
        dpRecyclerView.setLayoutManager(gridLayoutManager);
    }

}
