package vinayak.apps.dpandstatus.activity;

import android.view.View;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Hides the loading spinner only when a result arrives. A failed load leaves the spinner visible.
 * Both callbacks return false.
 */
class ResourceSpinnerListener implements b.b.a.h.c_2 {
    final SpinKitView spinner;

    @Override
    public boolean a(Exception e, Object o, b.b.a.h.b.a_2 target, boolean isFirstResource) {
        String model = (String) o;
        return false;
    }

    @Override
    public boolean a(Object result, Object model, b.b.a.h.b.a_2 target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The result must be of this type, or the cast throws before the spinner is hidden.
        b.b.a.d.d.d.b_2 resource = (b.b.a.d.d.d.b_2) result;
        String reason = (String) model;
        spinner.setVisibility(View.GONE);
        return false;
    }

    ResourceSpinnerListener(vinayak.apps.dpandstatus.activity.SinglePagerAdapter singlePagerAdapter, SpinKitView spinner) {
        this.spinner = spinner;
    }
}
