/*
 * Draws a dimming overlay with a clear rectangle over the target and routes touches by where they
 * land. show() picks the container (the given view id, or the window's decor view) and adds a
 * MaskView covering it. It then places the style's hint just under the hole and notifies the
 * listener. dismiss() removes the mask and notifies the listener again. The hole is measured once,
 * when MaskView is built, from the target's window position minus the container's, so the target
 * needs to be laid out before show().
 */
package com.tormedor.guide.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Mask laid over a container: everything is dimmed except the target view, with the style's hint
 * below the target. Touches reach the target or the rest only where allowed; with auto dismiss any
 * tap closes the mask.
 */
public class GuideDialog {
    private final Configuration config;
    private final int containerViewId;
    private final boolean targetTouchable;
    private final boolean outsideTouchable;
    private final GuideDialogStyle style;
    private final GuideDialogBuilder.GuideDialogListener listener;
    /**
     * Read on each touch, so it can be changed while the mask is showing.
     */
    private boolean autoDismiss;
    private ViewGroup container;
    private MaskView mask;

    GuideDialog(Configuration config, int containerViewId, boolean targetTouchable, boolean outsideTouchable, GuideDialogStyle style,
                GuideDialogBuilder.GuideDialogListener listener) {
        this.config = config;
        this.containerViewId = containerViewId;
        this.targetTouchable = targetTouchable;
        this.outsideTouchable = outsideTouchable;
        this.style = style;
        this.listener = listener;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void show(Activity activity) {
        // An id of 0 covers the whole decor view. A nonzero id must name a ViewGroup in the
        // activity's layout.
        container = (ViewGroup) (containerViewId != 0 ? activity.findViewById(containerViewId) : activity.getWindow().getDecorView());
        // container is assigned first because the MaskView constructor reads its window position.
        mask = new MaskView(activity);
        container.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (style != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The hint's top margin is the hole's bottom, so the hint starts right under the
            // target. With no target the hole is empty and the margin is 0.
            lp.topMargin = mask.hole.bottom;
            mask.addView(style.createHintView(activity), lp);
        }
        if (listener != null) {
            listener.onShown();
        }
    }

    public void dismiss() {
        // Guarded by mask being non-null, so a second dismiss() does nothing and onDismiss fires
        // once per show.
        if (mask != null) {
            container.removeView(mask);
            mask = null;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    private class MaskView extends FrameLayout {
        /**
         * Stays empty when there is no target view. That leaves the whole mask dimmed and every
         * touch treated as outside.
         */
        final Rect hole = new Rect();
        private final Paint clear = new Paint();

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; this turns drawing on so the mask paints
            // itself.
            setWillNotDraw(false);
            // CLEAR sets the pixels it covers to fully transparent.
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            View target = config.targetView;
            if (target != null) {
                int[] at = new int[2], origin = new int[2];
                target.getLocationInWindow(at);
                container.getLocationInWindow(origin);
                // Example: a 200x60 target at (100, 400) in the window and a container at (0, 80)
                // give a hole of (100, 320, 300, 380) in mask coordinates.
                hole.set(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + target.getWidth(), at[1] - origin[1] + target.getHeight());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Drawing into an offscreen layer lets the CLEAR paint cut the hole out of the dim
            // colour only, instead of erasing what the views below have drawn.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(Color.argb(config.maskAlpha, 0, 0, 0));
            canvas.drawRect(hole, clear);
            canvas.restoreToCount(layer);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // passes is true when the touch should go through to the views under the mask, decided
            // by whether it lands in the hole.
            boolean passes = hole.contains((int) event.getX(), (int) event.getY()) ? targetTouchable : outsideTouchable;
            // A passing touch dismisses on ACTION_DOWN because the mask returns false for that
            // down. After that it receives no later events of the gesture, so its ACTION_UP would
            // never arrive.
            if (autoDismiss && (event.getAction() == MotionEvent.ACTION_UP || (passes && event.getAction() == MotionEvent.ACTION_DOWN))) {
                dismiss();
            }
            // Returning false lets the down event reach the views below. Returning true consumes
            // it and keeps the gesture on the mask.
            return !passes;
        }
    }
}
