/*
 * Passes a tap on a grid cell to the adapter's OnItemClickListener, along with the holder's
 * current adapter position.
 */
package vinayak.apps.dpandstatus.adapter;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final SelectableVideoAdapter.SelectableViewHolder holder;
    final SelectableVideoAdapter adapter;

    SelectClickListener(SelectableVideoAdapter.SelectableViewHolder selectableViewHolder, SelectableVideoAdapter selectableVideoAdapter) {
        this.holder = selectableViewHolder;
        this.adapter = selectableVideoAdapter;
    }

    public void onClick(View view) {
        SelectableVideoAdapter.SelectableViewHolder selectableViewHolder = this.holder;
        // The position is read at tap time, so it stays correct after removals shift rows. The
        // adapter's listener must already be set through setOnItemClickListener.
        this.adapter.itemClickListener.onItemClick(selectableViewHolder.getAdapterPosition());
    }
}
