/*
 * Shows the statuses of one category in a vertical list. onCreate builds the request URL from a
 * base value given by AppController and the catid extra, then runs FetchStatusTask when a network
 * is connected and otherwise shows a dialog. The task clears the shared static statuses list,
 * refills it from the JSON "posts" array in the background, then binds a new StatusAdapter and
 * hides the progress bar. showShuffledList reorders that same list in place and binds it again.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v7.app.AppCompatActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import vinayak.apps.dpandstatus.adapter.StatusAdapter;

public class statuslistActivity extends AppCompatActivity {

    LinearLayoutManager layoutManager;
    StatusAdapter adapter;
    Button topButton;
    RecyclerView recyclerView;
    /**
     * Static and shared, so the list outlives any one instance, and each fetch clears and refills
     * it, replacing the previous category's entries. Each entry is a String
     * "statusid]statusdesc]statuslike]statustype".
     */
    public static ArrayList<Object> statuses = new ArrayList();
    String catId;
    String catName;
    String url;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;

    public statuslistActivity() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.statuslist_activity);
        topButton = findViewById(R.id.btntop);
        Intent intent = getIntent();
        catId = intent.getStringExtra("catid");
        catName = intent.getStringExtra("catname");
        // e.g. catId "7" gives the base followed by "getstatuslist.php?catid=7"; a missing extra
        // gives "catid=null".
        url = AppController.getInstance().decodeFirstValue() + "getstatuslist.php?catid=" + catId;
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        progressBar = findViewById(R.id.vprogres);
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.story_back);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(catName);
        } catch (Exception e) {
        }

        recyclerView = findViewById(R.id.statuslist);
        recyclerView.addOnScrollListener(new StatusListScrollListener(this));
        topButton.setOnClickListener(new StatusListScrollToTopListener(this));
        swipeRefresh = findViewById(R.id.swipecontainer);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new StatusSwipeRefreshListener(this));
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as offline, and only a connected network starts the fetch.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            new FetchStatusTask().execute(new String[]{url});
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("Please check your internet connection or try again later.");
            builder.setPositiveButton("YES", new WifiSettingsClickListener(this));
            builder.setNegativeButton("NO", new StatusCancelDialogListener(this));
            builder.show();
        }
        Toast.makeText(this, "Swipe down for refresh more ...", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showShuffledList() {
        // Seeded with the current time, so each call gives a new order. The shared list itself is
        // reordered, which any other holder of statuses also sees.
        Collections.shuffle(statuses, new Random(System.currentTimeMillis()));
        adapter = new StatusAdapter(this, statuses, catName);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public class FetchStatusTask extends AsyncTask {
        JSONObject json = null;
        OkHttpClient client = new OkHttpClient();

        @Override
        protected Object doInBackground(Object[] params) {
            String str = null;
            Request.Builder builder = new Request.Builder();
            String[] strArr = (String[]) params;
            builder.url(strArr[0]);
            Request request = builder.build();
            try {
                Response response = client.newCall(request).execute();
                str = response.body().string();
                // A missing "posts" array, or a post lacking any of the four keys, throws into the
                // catch; posts added before that stay in the list.
                json = new JSONObject(str);
                JSONArray posts = json.getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject item = (JSONObject) posts.get(i);
                    // Fields are joined with "]" in this order, and readers split on "]" by
                    // position, so a "]" inside a description shifts the later fields.
                    statuses.add(item.getString("statusid").toString() + "]" + item.getString("statusdesc").toString() + "]" + item.getString("statuslike").toString() + "]" + item.getString("statustype").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed fetch or parse returns null, so that the user is told.
                str = null;
            }
            return str;
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // Runs on the main thread even after a failed fetch, so the adapter may show an empty
            // or partial list, under a message.
            if (obj == null) {
                Toast.makeText(statuslistActivity.this, "Try again later.", Toast.LENGTH_SHORT).show();
            }
            adapter = new StatusAdapter(statuslistActivity.this, statuses, catName);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            // The spinner is hidden after both success and failure.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            // Clearing runs on the main thread before the background work starts, so each fetch
            // begins from an empty list.
            statuses.clear();
            super.onPreExecute();
        }
    }
}
