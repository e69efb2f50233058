/*
 * Shows a two-column grid of categories, either from a fixed local table or from a JSON list
 * downloaded over the network, chosen by the "mLang" argument. onCreateView builds the view once
 * and keeps it in rootView. For "dp" it binds CategoryGridAdapter to three parallel arrays filled
 * in the constructor. For any other value it checks connectivity, then either starts
 * CategoriesLoadTask or shows a dialog whose buttons are handled by CategoryWifiListener and
 * CategoryCancelListener. The task fetches the text on a background thread, then on the UI thread
 * parses it into name, image and page lists and binds CategoryAdapter.
 */
package vinayak.apps.dpandstatus.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.AppController;
import vinayak.apps.dpandstatus.adapter.CategoryAdapter;
import vinayak.apps.dpandstatus.adapter.CategoryGridAdapter;

public class CategoriesFragment extends Fragment {
    /**
     * Built as a GridLayoutManager but typed by its superclass, so setOrientation is reachable; it
     * is set on the grid only once data is bound.
     */
    LinearLayoutManager layoutManager;
    View rootView;
    RecyclerView categoryGrid;

    /**
     * Parallel lists filled by CategoriesLoadTask: index i of each list comes from the same JSON
     * object.
     */
    ArrayList<String> nameList = new ArrayList<String>();

    ArrayList<String> urlList = new ArrayList<String>();
    ArrayList<String> imageList = new ArrayList<String>();
    ProgressBar progressBar;

    /**
     * names, urls and images are array snapshots of the lists, made after parsing; categoryIds,
     * categoryLabels and categoryIcons drive the local "dp" grid.
     */
    String[] names, urls,images,categoryIds,categoryLabels;
    int[] categoryIcons;
    String language;

    CategoryGridAdapter adapter;

    public CategoriesFragment(){
        // The three arrays are parallel, so index i of ids, labels and icons describes one tile.
        // All must keep the same length and order; ids are not in numeric order, e.g. "12"
        // (Festival) is the fifth tile.
        categoryIds=new String[]{"1","2","3","4","12","13","5","6","7","8","9","10"};
        categoryLabels=new String[]{"Love","Awesome","Funny","Sad","Festival","Wishes","Attitude","Life","Cute","Friends","Good Morning","Good Night"};
        categoryIcons=new int[]{R.drawable.love,R.drawable.awasome,R.drawable.funny,R.drawable.sad,R.drawable.festival,
        R.drawable.wishlogo,R.drawable.attitude,R.drawable.life,R.drawable.cute,R.drawable.frnd,R.drawable.gm,R.drawable.gn};
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view, so the ad request, the adapter setup and the
        // download run at most once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dp_category, container, false);
            categoryGrid = rootView.findViewById(R.id.gridView);
            categoryGrid.setHasFixedSize(true);
            layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            progressBar = rootView.findViewById(R.id.vprogres);

            AdView adView = rootView.findViewById(R.id.adBanner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Requires the "mLang" argument; "dp" selects the local table and any other value
            // selects the download.
            language=getArguments().getString("mLang");

            if (language.equals("dp")){
                adapter=new CategoryGridAdapter(getContext(),categoryLabels,categoryIcons,categoryIds);
                categoryGrid.setAdapter(adapter);
                categoryGrid.setLayoutManager(layoutManager);
                progressBar.setVisibility(View.GONE);
            }
            else {
                final ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                // A null activeNetwork means no network at all, and one that is present must also
                // report connected.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    CategoriesLoadTask task = new CategoriesLoadTask();
                    // The task's single argument, read as strings[0] in doInBackground, is the
                    // full URL: the value from AppController with "data.json" appended.
                    task.execute(AppController.getInstance().decodeFirstValue()+"data.json");

                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                    alertDialog.setTitle("No Internet Connection");
                    alertDialog.setMessage("Please check your internet connection or try again later.");

                    // Neither button starts a download. Since rootView is already set, a later
                    // onCreateView returns the cached view without checking again.
                    alertDialog.setPositiveButton("YES", new CategoryWifiListener(CategoriesFragment.this));
                    alertDialog.setNegativeButton("NO", new CategoryCancelListener(CategoriesFragment.this));
                    alertDialog.show();
                }
            }

        }
        return rootView;
    }
    /**
     * Inner class, so it reads and writes the fragment's lists, arrays and views directly.
     */
    public class CategoriesLoadTask extends AsyncTask<String, Integer,String>  {
        OkHttpClient client = new OkHttpClient();
        @Override
        protected String doInBackground(String... strings) {
            // Clearing before the fetch keeps a second run from appending duplicates to the lists.
            nameList.clear();
            imageList.clear();
            urlList.clear();
            Request.Builder builder = new Request.Builder();
            builder.url(strings[0]);
            Request httpRequest = builder.build();
            String response = null;
            try {
                // A blocking execute is allowed here because doInBackground runs off the main
                // thread. Any exception, such as a network or I/O failure, is printed, and null is
                // returned, which onPostExecute treats as failure.
                Response httpResponse = client.newCall(httpRequest).execute();
                response = httpResponse.body().string();
            } catch (Exception ex){
                ex.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try {
                // On a null response the grid stays without an adapter, the progress bar goes and
                // the user is asked to try again.
                if (response == null){
                    Log.e("Output :",response+"");
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(progressBar.getContext(), "Try again later.", Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        // Expects a top-level array of objects with keys name, imgurl and pageurl,
                        // and optString gives "" for a missing key. For example,
                        // [{"name":"A","imgurl":"x","pageurl":"y"}] yields names {"A"}, images
                        // {"x"} and urls {"y"}. A non-object element makes the cast throw, which
                        // the outer catch logs.
                        JSONArray jArray = new JSONArray(response);
                        for (int i=0; i < jArray.length(); i++) {
                            JSONObject jObject = (JSONObject) jArray.get(i);
                            nameList.add(jObject.optString("name"));
                            imageList.add(jObject.optString("imgurl"));
                            urlList.add(jObject.optString("pageurl"));
                        }
                        names = nameList.toArray(new String[nameList.size()]);
                        urls = urlList.toArray(new String[urlList.size()]);
                        images=imageList.toArray(new String[imageList.size()]);
                        // An empty array has no first logo to log, and still shows an empty grid.
                        Log.d("logourl", "onPostExecute: "+(images.length > 0 ? images[0] : null));
                        categoryGrid.setAdapter(new CategoryAdapter(getContext(),names,images,urls));
                        categoryGrid.setLayoutManager(layoutManager);
                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        Log.v("err:", e.getMessage());
                    }
                }
            }
            catch (Exception e){
                Log.v("Err",e.getMessage());
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
}
