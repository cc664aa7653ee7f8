/*
 * progress and animating are the only state, and each setter stores its value and invalidates.
 * onDraw paints a grey pill, then the red filled part clipped to the progress width, then the
 * centred label on top.
 */
package com.tormedor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download button. It shows "下载" until startAnimating(); then it fills from the left with the
 * progress (0 to 100) and shows the percentage. reset() brings the label back.
 */
public class DownLoadBut extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private boolean animating;

    public DownLoadBut(Context context) {
        this(context, null);
    }

    public DownLoadBut(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtils.sp2px(context, 14));
    }

    public void startAnimating() {
        animating = true;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped so the fill never goes past either end; for example, 150 is drawn as 100.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void reset() {
        animating = false;
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height makes both ends fully round.
        float r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(0xFF999999);
        canvas.drawRoundRect(rect, r, r, paint);
        if (animating) {
            canvas.save();
            // The same rounded shape is clipped rather than resized, so the fill keeps the pill's
            // round ends. Example: a width of 200 at progress 40 fills 80 px.
            canvas.clipRect(0, 0, w * progress / 100f, h);
            paint.setColor(0xFFFF4055);
            canvas.drawRoundRect(rect, r, r, paint);
            canvas.restore();
        }
        paint.setColor(Color.WHITE);
        String text = animating ? (int) progress + "%" : "下载";
        // Subtracting half of descent plus ascent places the text's vertical centre on the view's
        // centre.
        canvas.drawText(text, w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
