/*
 * Gives each item offsets based on its column in a three-column grid; only the first row gets a
 * top offset.
 */
package vinayak.apps.dpandstatus.prefs;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public GridSpacingDecoration() {
        super();
    }

    // Even spacing of 5 around the items of a 3-column grid
    @Override
    public void getItemOffsets(Rect outR,View view,RecyclerView parent,RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A negative value means the view has no adapter position, and such views get zero offsets
        // on every side.
        if(position >= 0) {
            int column = position % 3;

            // Integer math, multiplying before dividing: column 0 gets left 5 and right 1; column
            // 1 gets left 4 and right 3; column 2 gets left 2 and right 5.
            outR.left=5
                    - column * 5
                    / 3;

            outR.right=(column + 1) * 5
                    / 3;

            if((position) < 3 ) {
                outR.top=5;
            }
            outR.bottom=5;
        } else {

            outR.left=0;
            outR.right=0;
            outR.top=0;
            outR.bottom=0;
        }
    }

}
