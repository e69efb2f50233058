/*
 * Shows a fixed list of eleven status categories with a banner ad and hands each tap to
 * HashtagItemClickListener. The view is inflated once and cached in rootView, so later calls
 * return it unchanged.
 */
package vinayak.apps.dpandstatus.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.adapter.FontArrayAdapter;

public class StatusTagsFragment extends Fragment {
    final ArrayList<String> statuses = new ArrayList<>();
    ListView listView;
    View rootView;
    SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_status, container, false);
            // Clearing first means the list always holds exactly these eleven entries, even if
            // this block runs on a reused fragment.
            statuses.clear();
            // Each entry is passed to FontArrayAdapter unchanged as "number]Title". Its rows use
            // the hashtag_list layout, which the click listener reads by the ids textView and
            // hidden_value.
            statuses.add("1]Hindi Shayari");
            statuses.add("2]Hindi Jokes");
            statuses.add("3]TikTok Funny");
            statuses.add("4]Latest Status");
            statuses.add("5]Love");
            statuses.add("6]Motivational");
            statuses.add("7]Dil Ki Baat");
            statuses.add("8]Bewafa Sanam");
            statuses.add("9]Sad Shayari");
            statuses.add("10]Funny Jokes");
            statuses.add("11]Poetry");

            listView = rootView.findViewById(R.id.statuslist);

            FontArrayAdapter adapter=new FontArrayAdapter(getContext(), R.layout.hashtag_list, statuses);
            listView.setAdapter(adapter);
            listView.requestLayout();


            swipeRefresh = rootView.findViewById(R.id.swipecontainer);
            swipeRefresh.setColorSchemeResources(R.color.colorAccent);
            swipeRefresh.setRefreshing(false);
            // Refresh is disabled, so the pull gesture does nothing and the list stays fixed.
            swipeRefresh.setEnabled(false);

            AdView adView = rootView.findViewById(R.id.adBanner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);


            listView.setOnItemClickListener(new HashtagItemClickListener(this));

        }
        return rootView;
    }

}
