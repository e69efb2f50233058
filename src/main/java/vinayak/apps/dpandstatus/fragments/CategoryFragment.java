/*
 * Builds the category screen once. It inflates the layout, fills a fixed list of ten category
 * entries into a FontArrayAdapter, turns pull-to-refresh off, loads a banner ad and hands taps to
 * CategoryClickListener. The view is cached in rootView, so later onCreateView calls return the
 * same view without repeating any of this setup.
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

public class CategoryFragment extends Fragment {

  final ArrayList<String> categoryNames = new ArrayList<String>();
  ListView listView;
  View rootView;
  SwipeRefreshLayout swipeRefresh;

  public CategoryFragment() {
    super();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_status, container, false);
      // Clearing first means the list holds only the entries added below, ten in all.
      categoryNames.clear();
      // Each entry joins a number and a label with ']'; the numbers run 1 to 9 and then 13.
      categoryNames.add("1]Love");
      categoryNames.add("2]Attitude");
      categoryNames.add("3]Funny");
      categoryNames.add("4]Sad");
      categoryNames.add("5]Cute");
      categoryNames.add("6]Friendship");
      categoryNames.add("7]Birthday");
      categoryNames.add("8]Good Morning");
      categoryNames.add("9]Good Night");
      categoryNames.add("13]Motivational");
      listView = rootView.findViewById(R.id.statuslist);
      FontArrayAdapter fontArrayAdapter = new FontArrayAdapter(CategoryFragment.this.getContext(), R.layout.custom_list, categoryNames);
      listView.setAdapter(fontArrayAdapter);
      listView.requestLayout();
      swipeRefresh = rootView.findViewById(R.id.swipecontainer);
      swipeRefresh.setColorSchemeResources(R.color.colorAccent);
      swipeRefresh.setRefreshing(false);
      // The swipe container stays in the layout but is disabled, so pulling down on this list does
      // nothing.
      swipeRefresh.setEnabled(false);
      AdView mAdView = rootView.findViewById(R.id.adBanner);
      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adRequest);
      // The listener reads values from the tapped row's views, so it does not depend on the
      // adapter's list.
      listView.setOnItemClickListener(new CategoryClickListener(this));
    }
    return rootView;
  }
}
