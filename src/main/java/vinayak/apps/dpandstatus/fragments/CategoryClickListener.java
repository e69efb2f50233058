/*
 * Opens the status list screen for the category row the user taps. It reads the category id and
 * name from that row's views and passes them as the "catid" and "catname" intent extras.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.activity.statuslistActivity;

class CategoryClickListener implements AdapterView.OnItemClickListener {
  final CategoryFragment fragment;

  CategoryClickListener(CategoryFragment fragment) {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> adapterView, View item, int position, long id) {
    // Both values come from the tapped row's own views rather than from the adapter data, so the
    // row layout must contain hidden_value and textView.
    final String selectedCatId = ((TextView) item.findViewById(R.id.hidden_value))
        .getText()
        .toString();
    final String selectedCat = ((TextView) item.findViewById(R.id.textView))
        .getText()
        .toString();
    Intent intent = new Intent(this.fragment.getContext(), statuslistActivity.class);
    intent.putExtra("catid", selectedCatId);
    intent.putExtra("catname", selectedCat);
    this.fragment.startActivity(intent);
  }
}
