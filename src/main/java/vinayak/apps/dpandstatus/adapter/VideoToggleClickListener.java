/*
 * Per-row click handler built from a view holder and its adapter. It plays the scale animation on
 * the parent FrameLayout, then edits the adapter's items, selectedCount and allSelected fields
 * directly.
 */
package vinayak.apps.dpandstatus.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import vinayak.apps.dpandstatus.R;

/**
 * Flips the row's enabled flag and keeps selectedCount and allSelected in step with it.
 */
class VideoToggleClickListener implements View.OnClickListener {
    final SelectableVideoAdapter.SelectableViewHolder holder;
    final SelectableVideoAdapter adapter;

    VideoToggleClickListener(SelectableVideoAdapter.SelectableViewHolder selectableViewHolder, SelectableVideoAdapter selectableVideoAdapter) {
        this.holder = selectableViewHolder;
        this.adapter = selectableVideoAdapter;
    }

    public void onClick(View view) {
        ((FrameLayout) view.getParent()).startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.scale_btn));
        // The position is read at click time, so it reflects removals made since the row was
        // bound.
        int position = this.holder.getAdapterPosition();
        // Toggling flips the flag in place, so a second click restores it and undoes the count
        // change.
        this.adapter.items.get(position).enabled = !this.adapter.items.get(position).enabled;
        if (this.adapter.items.get(position).enabled) {
            this.adapter.selectedCount = this.adapter.selectedCount + 1;
        } else {
            this.adapter.selectedCount = this.adapter.selectedCount - 1;
        }
        // itemCount is refreshed only in getItemCount. allSelected is true only when every counted
        // item is selected.
        this.adapter.allSelected = this.adapter.selectedCount == this.adapter.itemCount;
    }
}
