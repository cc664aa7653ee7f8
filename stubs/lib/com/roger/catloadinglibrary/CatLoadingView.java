// Stand-in for CatLoadingView (com.roger.catloadinglibrary): a loading dialog with a spinning
// arc and the word "Loading".
package com.roger.catloadinglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;

/**
 * Shows a title-less dialog whose view draws a grey 270-degree arc above the word Loading, turning
 * once a second and redrawing every frame, in place of the library's animated cat.
 */
public class CatLoadingView extends DialogFragment {
    /** Whether a tap outside or Back closes it; may be called before or after show(). */
    public void setClickCancelAble(boolean clickCancelAble) {
        setCancelable(clickCancelAble);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new Spinner(getContext()));
        return dialog;
    }

    private static class Spinner extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float dp;

        Spinner(Context context) {
            super(context);
            dp = getResources().getDisplayMetrics().density;
            paint.setStrokeWidth(4 * dp);
            paint.setTextSize(14 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(0xFF888888);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(resolveSize((int) (120 * dp), widthMeasureSpec), resolveSize((int) (120 * dp), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f - 10 * dp, r = 24 * dp;
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), SystemClock.uptimeMillis() % 1000 * 0.36f, 270, false, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText("Loading", cx, cy + r + 22 * dp, paint);
            postInvalidateOnAnimation();
        }
    }
}
