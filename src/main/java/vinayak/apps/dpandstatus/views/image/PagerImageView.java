/*
 * Drives an ImageView in MATRIX scale mode from one Matrix that maps the drawable's intrinsic
 * bounds onto the view. fit resets that matrix to a centred fit at zoom 1, zoomTo scales it around
 * a focus point, and panBy moves it. Each move is clamped so that a side of the picture wider than
 * the view still covers it and a smaller side stays centred. Touch events feed a scale detector
 * and a gesture detector whose callbacks call these methods, and canScrollHorizontally reports
 * whether there is picture left to pan so the parent pager can decide whether to swipe.
 */
package vinayak.apps.dpandstatus.views.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import vinayak.apps.dpandstatus.activity.ViewImageActivity;
import vinayak.apps.dpandstatus.scroller.ScrollerApi;
import vinayak.apps.dpandstatus.scroller.ScrollerCompatApi14;

/**
 * A page of the picture viewer: the picture fits the view, pinch or double-tap zooms it, a drag
 * or fling pans it while zoomed, and a single tap shows or hides the viewer's bars. The pager
 * swipes to the next page only when the picture has no room left to pan that way.
 */
public class PagerImageView extends ImageView {
    /**
     * MAX_ZOOM caps every zoomTo; DOUBLE_TAP_ZOOM is the level a double tap jumps to from the
     * fitted picture.
     */
    static final float MAX_ZOOM = 4f, DOUBLE_TAP_ZOOM = 2.5f;
    /**
     * The only transform of the picture; every method changes this one instance and then passes it
     * to setImageMatrix.
     */
    final Matrix matrix = new Matrix();
    final ScaleGestureDetector scaleDetector;
    final GestureDetector gestureDetector;
    /**
     * Fling positions here are offsets into the picture: 0,0 means its top-left corner sits at the
     * view's top-left, and the values grow as the view moves right and down the picture.
     */
    final ScrollerApi scroller;
    /** Zoom relative to the fitted picture; 1 is fitted. */
    float zoom = 1f;

    public PagerImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scroller = new ScrollerCompatApi14(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is relative to the previous event, so multiplying builds up the
                // total: at zoom 2 a factor of 1.1 asks for 2.2, which zoomTo then clamps to the
                // range 1 to 4.
                zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, so the finger takes over the picture at once.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap toggles the bars only when the view sits in a ViewImageActivity;
                // anywhere else it is consumed and does nothing.
                if (getContext() instanceof ViewImageActivity) {
                    ((ViewImageActivity) getContext()).toggleControls();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to the fitted picture; at 1 it zooms to 2.5 around
                // the tapped point.
                zoomTo(zoom > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the finger's last move taken the other way round, so they are
                // negated: a drag 30 px to the right arrives as dx -30 and pans the picture +30.
                panBy(-dx, -dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                RectF r = pictureRect();
                // A fitted picture does not fling, and returning false leaves the gesture
                // unhandled.
                if (zoom <= 1f || r == null) return false;
                // A picture whose left edge is at -200 starts at offset 200, and the range runs
                // from 0 to the amount the picture is wider than the view, or 0 if it is not
                // wider. The velocities are negated because a finger moving right shows parts
                // further left, which lowers the offset.
                int startX = Math.round(-r.left), startY = Math.round(-r.top);
                scroller.fling(startX, startY, Math.round(-vx), Math.round(-vy),
                        0, Math.max(0, Math.round(r.width() - getWidth())), 0, Math.max(0, Math.round(r.height() - getHeight())), 0, 0);
                postOnAnimation(new Runnable() {
                    // The runnable keeps the last offset it applied, so each frame pans only by
                    // the change since then: an offset that grows by 10 moves the picture 10 px
                    // left.
                    int lastX = startX, lastY = startY;

                    @Override
                    public void run() {
                        // The chain of posted frames ends when the scroller finishes or when a new
                        // touch forces it finished.
                        if (!scroller.computeScrollOffset()) return;
                        panBy(lastX - scroller.getCurrX(), lastY - scroller.getCurrY());
                        lastX = scroller.getCurrX();
                        lastY = scroller.getCurrY();
                        postOnAnimation(this);
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new drawable starts fitted, which drops any zoom left from the previous picture.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fitted matrix depends on the view's width and height, so a size change refits; the
        // first layout arrives here with the real size.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a pan can run in the same gesture;
        // returning true keeps the rest of the gesture's events coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // A negative direction asks about the left side. With a 1000 px picture in a 400 px view
        // and its left edge at -300, both directions answer true; with the left edge at -600 the
        // right edge is at 400, so only the left answers true.
        RectF r = pictureRect();
        if (zoom <= 1f || r == null) return false;
        // The half-pixel margin stops matrix rounding from reporting room to pan when an edge sits
        // flush with the view.
        return direction < 0 ? r.left < -0.5f : r.right > getWidth() + 0.5f;
    }

    /** Fits the whole picture into the view, centred, and resets the zoom. */
    void fit() {
        Drawable d = getDrawable();
        zoom = 1f;
        // With no drawable, no size yet, or no positive intrinsic width there is nothing to map,
        // so only the zoom is reset; onSizeChanged and setImageDrawable call this again later.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        // CENTER keeps the aspect ratio: a 2000 by 1000 picture in a 500 by 500 view scales by
        // 0.25 to 500 by 250 and is placed 125 px down.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    void zoomTo(float target, float focusX, float focusY) {
        // A target at or below 1 is rebuilt with fit instead of being scaled down, so the picture
        // never ends up smaller than its fitted size.
        float clamped = Math.max(1f, Math.min(MAX_ZOOM, target));
        if (clamped == 1f) {
            fit();
            return;
        }
        // The matrix already holds the current zoom, so it scales by the ratio: going from 2 to 3
        // uses a factor of 1.5. The scale is taken about the focus point, so that point stays
        // under the fingers.
        matrix.postScale(clamped / zoom, clamped / zoom, focusX, focusY);
        zoom = clamped;
        // A zero pan applies only the clamping, pulling the picture back over the view after
        // scaling about a point near an edge, and pushes the new matrix to the view.
        panBy(0, 0);
    }

    /** Moves the picture, keeping it over the view: a smaller side stays centred. */
    void panBy(float dx, float dy) {
        RectF r = pictureRect();
        if (zoom <= 1f || r == null) return;
        // A side larger than the view is clamped between its two edge-aligned positions: a picture
        // 1000 wide with its left edge at -100 in a 400 px view allows dx from -500 to 100. A
        // smaller side ignores the requested move and is shifted so its centre meets the view's
        // centre.
        dx = r.width() <= getWidth() ? getWidth() / 2f - r.centerX() : Math.max(getWidth() - r.right, Math.min(-r.left, dx));
        dy = r.height() <= getHeight() ? getHeight() / 2f - r.centerY() : Math.max(getHeight() - r.bottom, Math.min(-r.top, dy));
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    RectF pictureRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        // Maps the drawable's own bounds through the matrix to give where the picture lies in view
        // coordinates; each call makes a new RectF.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        return r;
    }
}
