/*
 * Passes a long press on a grid cell to the adapter's OnItemLongClickListener, along with the
 * holder's adapter position read at press time.
 */
package vinayak.apps.dpandstatus.adapter;

import android.view.View;

class SelectLongClickListener implements View.OnLongClickListener {
    final SelectableVideoAdapter.SelectableViewHolder holder;
    final SelectableVideoAdapter adapter;

    SelectLongClickListener(SelectableVideoAdapter.SelectableViewHolder selectableViewHolder, SelectableVideoAdapter selectableVideoAdapter) {
        this.holder = selectableViewHolder;
        this.adapter = selectableVideoAdapter;
    }

    public boolean onLongClick(View view) {
        SelectableVideoAdapter.SelectableViewHolder selectableViewHolder = this.holder;
        this.adapter.itemLongClickListener.onItemLongClick(selectableViewHolder.getAdapterPosition());
        // Returning true consumes the long press, so the view does not also deliver an ordinary
        // click to SelectClickListener.
        return true;
    }
}
