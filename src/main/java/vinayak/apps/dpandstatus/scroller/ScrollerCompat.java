/*
 * Adapts ScrollerApi onto an OverScroller. Every override here forwards to it, and
 * computeScrollOffset adds a one-time extra advance on its first call.
 */
package vinayak.apps.dpandstatus.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class ScrollerCompat extends ScrollerApi {
	/**
	 * Set after the first computeScrollOffset, so the extra advance happens only once per
	 * instance.
	 */
	private boolean scrollStarted = false;
	/**
	 * Protected so the API 14 subclass can call it directly.
	 */
	protected final OverScroller scroller;

	public ScrollerCompat(Context context) {
		scroller = new OverScroller(context);
	}

	/**
	 * The first call after creation only starts OverScroller's animation clock, so it is advanced
	 * once more before the position is read.
	 */
	@Override
	public boolean computeScrollOffset() {
		if (!scrollStarted) {
			scroller.computeScrollOffset();
			scrollStarted = true;
		}
		return scroller.computeScrollOffset();
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}

	@Override
	public void fling(int startX, int startY, int velX, int velY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// Arguments pass through in OverScroller's order: start, velocity, min and max bounds,
		// then overscroll distances.
		scroller.fling(startX, startY, velX, velY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}

	@Override
	public void forceFinished(boolean finished) {
		scroller.forceFinished(finished);
	}

}
