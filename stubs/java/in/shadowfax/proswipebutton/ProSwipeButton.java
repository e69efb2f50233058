/* Stand-in for ProSwipeButton (a library not served here): a swipe-to-confirm bar whose thumb
 * follows the finger and calls the listener once it is dragged across most of the bar. */
package in.shadowfax.proswipebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ProSwipeButton extends View {
    /** Share of the width the thumb must travel to confirm. */
    private static final float CONFIRM_FRACTION = 0.8f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSwipeListener listener;
    private float thumbX;
    private float downX;

    public interface OnSwipeListener {
        void onSwipeConfirm();
    }

    public ProSwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                thumbX = Math.max(0, Math.min(event.getX() - downX, getWidth() - getHeight()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                boolean confirmed = event.getX() - downX >= getWidth() * CONFIRM_FRACTION;
                // The thumb always springs back; the library instead shows a progress state after
                // a confirmed swipe.
                thumbX = 0;
                invalidate();
                if (confirmed && listener != null) {
                    listener.onSwipeConfirm();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colour and label are fixed here, unlike the library button, whose text and colours come
        // from layout attributes.
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() * 0.4f);
        canvas.drawText("Swipe to install", getWidth() / 2f, getHeight() * 0.65f, paint);
        canvas.drawRect(thumbX, 0, thumbX + getHeight(), getHeight(), paint);
    }
}
