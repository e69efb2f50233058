/*
 * Forwards a tap on a grid image to the adapter's item click callback with the position captured
 * at bind time; the callback must be set first.
 */
package vinayak.apps.dpandstatus.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final int position;
    final ImageGridAdapter adapter;

    ItemClickListener(ImageGridAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickCallback.onItemClick(position);
    }
}
