/*
 * Click handler for a grid checkbox that plays a scale animation on its parent and flips the
 * enabled flag of the item whose position is stored in the checkbox tag. It also updates the
 * adapter's selectedCount and allSelected to match. It does not call notifyDataSetChanged, since
 * the ToggleButton already shows the new checked state.
 */
package vinayak.apps.dpandstatus.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import vinayak.apps.dpandstatus.R;

class ToggleClickListener implements View.OnClickListener {

    final ImageGridAdapter.ImageViewHolder holder;
    final ImageGridAdapter adapter;

    ToggleClickListener(ImageGridAdapter.ImageViewHolder holder, ImageGridAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The checkbox's parent must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout frameLayout = (FrameLayout) view.getParent();
        frameLayout.startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.scale_btn));
        // The tag is the position set in onBindViewHolder, so it matches the row currently shown
        // even after recycling.
        int pos = (int) view.getTag();
        boolean currentStatus = adapter.items.get(pos).enabled;
        adapter.items.get(pos).enabled = !currentStatus;
        // With selectedCount 4 and totalCount 5, checking an unchecked item makes selectedCount 5
        // and allSelected true; unchecking one goes back to 4 and false.
        adapter.selectedCount = currentStatus ? adapter.selectedCount - 1 : adapter.selectedCount + 1;
        adapter.allSelected = adapter.selectedCount == adapter.totalCount;
    }
}
