/*
 * Draws a list of FloatBackgroundItem pictures, and once startAnimation runs it sweeps one shared
 * phase from 0 to 1 and back every 3 s. Each frame triggers a redraw, so every item is offset by
 * the same phase. The animator lives only between startAnimation and stopAnimation, and detaching
 * from the window stops it.
 */
package com.tormedor.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Background of floating pictures: each item is drawn at its place and, while animating, bobs up
 * and down by its own height.
 */
public class FloatBackground extends View {
    private final List<FloatBackgroundItem> items = new ArrayList<>();
    private ValueAnimator animator;
    /**
     * Starts at 0.5 so items rest at their place until an animation runs; stopAnimation leaves the
     * last value in place.
     */
    private float phase = 0.5f;

    public FloatBackground(Context context) {
        this(context, null);
    }

    public FloatBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(FloatBackgroundItem item) {
        items.add(item);
        invalidate();
    }

    public void startAnimation() {
        // A running animator is kept, so a second call does not stack another one.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel before detaching so the infinite animator stops invalidating a view that is no
        // longer shown.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (FloatBackgroundItem item : items) {
            item.draw(canvas, getWidth(), getHeight(), phase);
        }
    }
}
