/*
 * Treats both Glide outcomes the same way by hiding the stored SpinKitView; the MainActivity
 * argument is not kept.
 */
package vinayak.apps.dpandstatus;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import android.view.View;

import com.github.ybq.android.spinkit.SpinKitView;

/**
 * Hides the loading spinner once the promotion image arrives or fails to load.
 */
class ImageLoadListener implements RequestListener {
    final SpinKitView spinKitView;
    ImageLoadListener(MainActivity mainActivity, SpinKitView spinKitView) {
        this.spinKitView=spinKitView;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        spinKitView.setVisibility(View.GONE);
        // Returning false lets Glide still put the loaded resource into the target as usual.
        return false;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        spinKitView.setVisibility(View.GONE);
        // False lets Glide carry on with its normal failure handling, such as showing an error
        // drawable if one was set.
        return false;
    }
}
