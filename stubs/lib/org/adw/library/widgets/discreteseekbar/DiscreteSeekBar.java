// Stand-in for DiscreteSeekBar (org.adw.library:discrete-seekbar): a 0..100 seek bar whose thumb
// is dragged in whole steps, showing the value above it while held, and reporting to a listener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DiscreteSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private int progress;
    private boolean dragging;
    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs and defStyleAttr only reach View here; the library reads its own attributes from
        // them, such as dsb_min and dsb_max, which this stub fixes at 0 and 100.
        dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (200 * dp), widthMeasureSpec),
                resolveSize((int) (48 * dp) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + 10 * dp;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 10 * dp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - 14 * dp;
        float x = left() + (right() - left()) * progress / 100;
        paint.setStrokeWidth(2 * dp);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(x, y, right(), y, paint);
        paint.setColor(0xFF009688);
        canvas.drawLine(left(), y, x, y, paint);
        canvas.drawCircle(x, y, (dragging ? 9 : 6) * dp, paint);
        if (dragging) {
            // The value bubble is drawn inside this view's own bounds, while the library shows it
            // in a popup window above the bar, animated open and closed.
            canvas.drawCircle(x, y - 24 * dp, 12 * dp, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(String.valueOf(progress), x, y - 20 * dp, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            dragging = true;
            if (listener != null) listener.onStartTrackingTouch(this);
        }
        int value = Math.round(Math.max(0, Math.min(100, (event.getX() - left()) * 100 / Math.max(1, right() - left()))));
        if (value != progress) {
            progress = value;
            if (listener != null) listener.onProgressChanged(this, value, true);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (listener != null) listener.onStopTrackingTouch(this);
        }
        invalidate();
        return true;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
