/*
 * Glide request listener that hides one SpinKitView spinner once an image load ends, whether it
 * succeeded or failed; the pager adapter argument is not stored.
 */
package vinayak.apps.dpandstatus.activity;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import android.view.View;

import com.github.ybq.android.spinkit.SpinKitView;

class DrawableSpinnerListener implements RequestListener {
    final SpinKitView spinner;

    // Load failed: hide the spinner too.
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        spinner.setVisibility(View.GONE);
        // Returning false leaves Glide's usual failure handling in place, so any error drawable is
        // still set on the target.
        return false;
    }

    // Resource ready: hide the spinner.
    @Override
    public boolean onResourceReady(Object result, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        spinner.setVisibility(View.GONE);
        // False lets Glide hand the resource to its target as usual.
        return false;
    }

    DrawableSpinnerListener(singleDPactivity.SinglePagerAdapter singlePagerAdapter, SpinKitView spinner) {
        this.spinner = spinner;
    }
}
