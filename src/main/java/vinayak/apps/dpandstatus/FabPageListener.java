/*
 * Shows or hides the floating button as the ViewPager changes page. Only onPageSelected acts, and
 * the MainActivity constructor argument is not kept.
 */
package vinayak.apps.dpandstatus;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;

class FabPageListener implements ViewPager.OnPageChangeListener {

    final  FloatingActionButton fab;
    FabPageListener(MainActivity mainActivity, FloatingActionButton f_add) {
        super();
        fab=f_add;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The HashTag, both Video and More App pages take fab.hide(). All other pages take fab.show().
        switch (position)
        {
            // Positions 3, 4, 5 and 7 hide the button; every other position, including any past 7,
            // falls into default and shows it.
            case 3:
            case 5:
            case 4:
            case 7:
                fab.hide();
                break;
            default:
                fab.show();
        }
    }

    @Override
    public void onPageScrollStateChanged(int value) {

    }
}
