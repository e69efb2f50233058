/*
 * Opens HashtagActivity for a tapped status row and passes the row's visible label as the
 * "catname" extra. The label is read from the row view's own TextViews, so the row layout must
 * contain the ids textView and hidden_value. Passing zero animations to overridePendingTransition
 * makes the switch appear instantly.
 */
package vinayak.apps.dpandstatus.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import vinayak.apps.dpandstatus.R;
import vinayak.apps.dpandstatus.activity.HashtagActivity;

class HashtagItemClickListener implements AdapterView.OnItemClickListener {
    final StatusTagsFragment owner;

    HashtagItemClickListener(StatusTagsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String page = ((TextView) view.findViewById(R.id.hidden_value)).getText().toString();
        String catname = ((TextView) view.findViewById(R.id.textView)).getText().toString();
        Intent moveIntent = new Intent(this.owner.getContext(), HashtagActivity.class);
        moveIntent.putExtra("catname", catname);
        this.owner.startActivity(moveIntent);
        this.owner.getActivity().overridePendingTransition(0, 0);
    }
}
