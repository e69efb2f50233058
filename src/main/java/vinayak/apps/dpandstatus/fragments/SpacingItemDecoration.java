/*
 * Adds the same spacing around every item of a RecyclerView, using a pixel value fixed at
 * construction.
 */
package vinayak.apps.dpandstatus.fragments;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing){
        this.spacing=spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets half the spacing, so neighbours together leave one full gap; for example,
        // spacing 10 gives 5 + 5 between columns and 10 above and below.
        outRect.left=this.spacing/2;
        outRect.right=this.spacing/2;
        outRect.bottom=this.spacing;
        outRect.top=this.spacing;
    }
}
