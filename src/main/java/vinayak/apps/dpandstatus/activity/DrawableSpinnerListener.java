package vinayak.apps.dpandstatus.activity;

import android.view.View;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Spinner listener for drawable results. Its constructor ignores the adapter argument.
 */
class DrawableSpinnerListener implements b.b.a.h.c_2 {
    final SpinKitView spinner;

    // Load failed: the spinner is left as it is.
    @Override
    public boolean a(Exception e, Object o, b.b.a.h.b.a_2 target, boolean isFirstResource) {
        String model = (String) o;
        return false;
    }

    // Resource ready: hide the spinner.
    @Override
    public boolean a(Object result, Object model, b.b.a.h.b.a_2 target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The result must be this drawable type, or the cast throws ClassCastException and the
        // spinner stays visible.
        b.b.a.d.d.b.b_2 resource = (b.b.a.d.d.b.b_2) result;
        String reason = (String) model;
        spinner.setVisibility(View.GONE);
        return false;
    }

    DrawableSpinnerListener(vinayak.apps.dpandstatus.activity.SinglePagerAdapter singlePagerAdapter, SpinKitView spinner) {
        this.spinner = spinner;
    }
}
