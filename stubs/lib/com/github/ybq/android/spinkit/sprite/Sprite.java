// Stand-in for Android-SpinKit (com.github.ybq:Android-SpinKit): a drawable that redraws its
// shape from a looping 0..1 animation fraction.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public abstract class Sprite extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    // No XML attributes are read; gray shows on light and dark backgrounds alike.
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    protected Sprite() {
        paint.setColor(0xFF888888);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
    }

    /** Draws one frame into bounds; fraction runs from 0 to 1 once per loop. */
    protected abstract void drawShape(Canvas canvas, Rect bounds, float fraction);

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Shapes are drawn in the largest centred square.
        int size = Math.min(b.width(), b.height());
        drawShape(canvas, new Rect(b.centerX() - size / 2, b.centerY() - size / 2, b.centerX() + size / 2, b.centerY() + size / 2), fraction);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fraction = (Float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isStarted()) animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
