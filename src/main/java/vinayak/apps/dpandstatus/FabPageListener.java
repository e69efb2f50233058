package vinayak.apps.dpandstatus;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;

/**
 * Switches the floating button between two states on each page change. Scroll and state callbacks
 * do nothing.
 */
class FabPageListener implements ViewPager.f {

    final  FloatingActionButton fab;
    FabPageListener(MainActivity mainActivity, FloatingActionButton f_add) {
        super();
        fab=f_add;
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {

    }

    @Override
    public void b(int position) {
        // The HashTag, both Video and More App pages take fab.e(). All other pages take fab.f().
        switch (position)
        {
            case 3:
            case 5:
            case 4:
            case 7:
                fab.e();
                break;
            default:
                fab.f();
        }
    }

    @Override
    public void a(int value) {

    }
}
