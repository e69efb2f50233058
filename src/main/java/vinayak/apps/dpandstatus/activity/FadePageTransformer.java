/*
 * Fades ViewPager pages by their distance from the center while they are in view, never below 30%
 * opacity, and hides pages that are fully off screen.
 */
package vinayak.apps.dpandstatus.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class FadePageTransformer implements ViewPager.PageTransformer {
    private float minAlpha = 0.3f;

    FadePageTransformer(ViewImageActivity activity) {
    }

    @Override
    public void transformPage(View view, float position) {

        if (position < -1 || position > 1) {
            view.setAlpha(0);

        } else {
            // Example: position 0.5 gives alpha 0.5, so the view gets 0.7*0.5+0.3 = 0.65, while
            // position 0 gives 1 and positions of ±1 give the 0.3 floor.
            float alpha = 1 - Math.abs(position);
            view.setAlpha((1 - minAlpha) * alpha + minAlpha);

        }
    }
}
