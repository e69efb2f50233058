/*
 * Abstract fling scroller: fling starts a motion inside the given bounds, and a caller such as
 * PagerImageView calls computeScrollOffset once per frame, reading getCurrX and getCurrY after
 * each call and stopping when it returns false.
 */
package vinayak.apps.dpandstatus.scroller;

/**
 * The fling scroller that a zooming view drives; ScrollerCompat delegates it to OverScroller.
 */
public abstract class ScrollerApi {
	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velX, int velY, int minX, int maxX, int minY, int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract boolean isFinished();

	public abstract int getCurrX();

	public abstract int getCurrY();
}
