/*
 * When the fade-in of the viewer's controls ends, this marks the bottom bar VISIBLE, so the next
 * toggleControls call chooses the fade-out.
 */
package vinayak.apps.dpandstatus.activity;

import android.view.View;
import android.view.animation.Animation;

class ShowControlsListener implements Animation.AnimationListener {
	final ViewImageActivity activity;

	ShowControlsListener(ViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.bottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
