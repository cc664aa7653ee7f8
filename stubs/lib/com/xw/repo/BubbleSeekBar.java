// Stand-in for BubbleSeekBar (com.xw.repo:bubbleseekbar): a 0..100 seek bar with a thumb that can
// be dragged and a bubble above it showing the value.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private float progress;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs reach only View, so bsb_min, bsb_max and the other bsb_ attributes are ignored and the
     * range stays 0..100.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Clamped to 0..100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (200 * dp), widthMeasureSpec),
                resolveSize((int) (44 * dp) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + 8 * dp, right = getWidth() - getPaddingRight() - 8 * dp;
        float y = getHeight() - getPaddingBottom() - 12 * dp;
        float x = left + (right - left) * progress / 100;
        paint.setStrokeWidth(3 * dp);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(x, y, right, y, paint);
        paint.setColor(0xFFFF4545);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, 7 * dp, paint);
        // The bubble: a round badge with the value, just above the thumb.
        canvas.drawCircle(x, y - 20 * dp, 11 * dp, paint);
        paint.setColor(0xFFFFFFFF);
        // The bubble is always drawn inside this view. BubbleSeekBar floats it in a separate
        // window, by default only while dragging.
        canvas.drawText(String.valueOf(getProgress()), x, y - 16 * dp, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float left = getPaddingLeft() + 8 * dp, right = getWidth() - getPaddingRight() - 8 * dp;
        setProgress((event.getX() - left) * 100 / Math.max(1, right - left));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
