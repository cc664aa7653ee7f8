/*
 * Animates a view by rewriting its layout params on each frame rather than through a
 * transformation matrix. initialize captures the current size and margins and converts the target
 * screen point into margins relative to the parent. applyTransformation then moves all four values
 * in proportion to t and requests a new layout.
 */
package com.tormedor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves and resizes a view from where it stands when the animation starts to the given screen
 * position and size, through its layout size and margins.
 */
public class ZoomAnimation extends Animation {
    private final View view;
    private final int toWidth, toHeight;
    private final float toX, toY;
    private int fromWidth, fromHeight, fromLeft, fromTop, toLeft, toTop;

    public ZoomAnimation(View view, int toWidth, int toHeight, float toX, float toY) {
        this.view = view;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Start values are read when the animation is initialized, not in the constructor, so
        // changes made before it starts are included.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        fromWidth = view.getWidth();
        fromHeight = view.getHeight();
        fromLeft = lp.leftMargin;
        fromTop = lp.topMargin;
        int[] parent = ViewUtils.parentLocation(view);
        toLeft = (int) toX - parent[0];
        toTop = (int) toY - parent[1];
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Halfway, at t 0.5, going from width 100 to 300 gives 100 + 200 * 0.5 = 200.
        lp.width = (int) (fromWidth + (toWidth - fromWidth) * t);
        lp.height = (int) (fromHeight + (toHeight - fromHeight) * t);
        lp.leftMargin = (int) (fromLeft + (toLeft - fromLeft) * t);
        lp.topMargin = (int) (fromTop + (toTop - fromTop) * t);
        view.requestLayout();
    }
}
