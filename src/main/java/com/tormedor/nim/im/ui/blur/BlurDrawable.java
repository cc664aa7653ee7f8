/*
 * Each setter stores a parameter and asks for a redraw. draw renders the view into a small bitmap,
 * blurs it, stretches it over the bounds and then tints the bounds. The bitmap is kept between
 * draws and replaced only when the bounds or the factor change its size. destroy frees it, and the
 * next draw makes a new one.
 */
package com.tormedor.nim.im.ui.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * Draws a blurred copy of a view: the view is drawn shrunk by the downsample factor, blurred with
 * the given radius, stretched over the bounds and covered with the overlay colour. The view must
 * not contain whatever shows this drawable.
 */
public class BlurDrawable extends Drawable {
    private final View blurredView;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int blurRadius = 1;
    private int downsampleFactor = 1;
    private int overlayColor;
    private int offsetX, offsetY;
    private Bitmap bitmap;

    public BlurDrawable(View blurredView) {
        this.blurredView = blurredView;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
        invalidateSelf();
    }

    public void setDownsampleFactor(int factor) {
        // Clamped to at least 1, so draw never divides by zero.
        downsampleFactor = Math.max(1, factor);
        invalidateSelf();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidateSelf();
    }

    /** Where the bounds' top left corner lies within the blurred view. */
    public void setDrawOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        invalidateSelf();
    }

    public void destroy() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: bounds of 300×200 with factor 4 give a 75×50 bitmap. Bounds smaller than the
        // factor give 0, which skips the blur and leaves only the overlay.
        int w = getBounds().width() / downsampleFactor, h = getBounds().height() / downsampleFactor;
        if (w > 0 && h > 0) {
            if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
                destroy();
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            // The bitmap is reused, so it is cleared first; otherwise the previous frame would
            // show through the view's transparent parts.
            bitmap.eraseColor(0);
            Canvas small = new Canvas(bitmap);
            // Scaling comes before translating, so the offset is in full-size view pixels: the
            // view's point (offsetX, offsetY) lands at the bitmap's top left corner.
            small.scale(1f / downsampleFactor, 1f / downsampleFactor);
            small.translate(-offsetX, -offsetY);
            blurredView.draw(small);
            canvas.drawBitmap(FastBlur.blur(bitmap, blurRadius, true), null, getBounds(), paint);
        }
        canvas.save();
        canvas.clipRect(getBounds());
        canvas.drawColor(overlayColor);
        canvas.restore();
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
