/*
 * Subclass for API 14 that skips the parent's first-call extra advance and calls OverScroller's
 * computeScrollOffset once each time.
 */
package vinayak.apps.dpandstatus.scroller;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class ScrollerCompatApi14 extends ScrollerCompat {

	public ScrollerCompatApi14(Context context) {
		super(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}


}
