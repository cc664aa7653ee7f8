/*
 * Builds a FrameLayout holding a CircularProgressBar that fills it, with a white TextView centred
 * on top. progress, max and primaryColor live on the inner bar as package fields, and the outer
 * setters write them and redraw. setProgress also rewrites the percent text, so setMax goes
 * through setProgress to keep the text and the arc in step.
 */
package com.tormedor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A progress ring with the rate (progress out of max, in percent) written in its middle.
 */
public class RateTextCircularProgressBar extends FrameLayout {
    private final CircularProgressBar circularProgressBar;
    private final TextView rateText;

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        circularProgressBar = new CircularProgressBar(context);
        addView(circularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rateText = new TextView(context);
        rateText.setTextColor(Color.WHITE);
        addView(rateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Shows "0%" from the start instead of an empty label.
        setProgress(0);
    }

    public CircularProgressBar getCircularProgressBar() {
        return circularProgressBar;
    }

    public void setMax(int max) {
        circularProgressBar.max = max;
        setProgress(circularProgressBar.progress);
    }

    public void setProgress(int progress) {
        circularProgressBar.progress = progress;
        circularProgressBar.invalidate();
        // Integer percent, rounded down: progress 37 of max 80 gives 3700 / 80 = 46, shown as
        // "46%". A max below 1 is divided as 1.
        rateText.setText(progress * 100 / Math.max(1, circularProgressBar.max) + "%");
    }

    public int getProgress() {
        return circularProgressBar.progress;
    }

    /** The colour of the progress arc. */
    public void setPrimaryColor(int color) {
        circularProgressBar.primaryColor = color;
        circularProgressBar.invalidate();
    }

    public static class CircularProgressBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        int max = 100;
        int progress;
        int primaryColor = 0xFFFF3B5C;

        public CircularProgressBar(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        public void setCircleWidth(float width) {
            paint.setStrokeWidth(width);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Insetting by half the stroke keeps the full line width inside the view's bounds.
            float inset = paint.getStrokeWidth() / 2;
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // The track is a translucent white full ring drawn under the arc.
            paint.setColor(0x55FFFFFF);
            canvas.drawOval(oval, paint);
            paint.setColor(primaryColor);
            // Starts at 12 o'clock (-90 degrees) and sweeps clockwise; progress 25 of max 100
            // sweeps 90 degrees.
            canvas.drawArc(oval, -90, 360f * progress / Math.max(1, max), false, paint);
        }
    }
}
