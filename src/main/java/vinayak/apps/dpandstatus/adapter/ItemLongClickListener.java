/*
 * Forwards a long press on a grid image to the adapter's long-click callback with the position
 * captured at bind time.
 */
package vinayak.apps.dpandstatus.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final int position;
    final ImageGridAdapter adapter;

    ItemLongClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.itemLongClickCallback.onItemLongClick(position);
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
