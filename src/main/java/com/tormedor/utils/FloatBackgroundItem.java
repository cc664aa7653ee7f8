package com.tormedor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One picture of a FloatBackground. x and y (0 to 1) place it across the free width and height:
 * 0,0 is the top-left corner, 1,1 the bottom-right.
 */
public class FloatBackgroundItem {
    private final Drawable drawable;
    private final float x;
    private final float y;

    public FloatBackgroundItem(Context context, float x, float y, int drawableRes) {
        this.drawable = ContextCompat.getDrawable(context, drawableRes);
        this.x = x;
        this.y = y;
    }

    /**
     * phase 0.5 is the resting place; 0 and 1 are half the picture's height above and below.
     */
    void draw(Canvas canvas, int width, int height, float phase) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        int left = (int) (x * (width - w));
        int top = (int) (y * (height - h) + (phase - 0.5f) * h);
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
    }
}
