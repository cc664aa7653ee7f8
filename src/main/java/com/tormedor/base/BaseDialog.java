/*
 * Detects an ACTION_DOWN outside the dialog's decor view, allowing a margin of the window touch
 * slop, and calls the onTouchOutside hook. The event is then always handed to Dialog's own
 * onTouchEvent, so cancel-on-touch-outside still works as configured.
 */
package com.tormedor.base;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Dialog that reports a touch outside its window through onTouchOutside(), before the usual
 * cancel-on-outside-touch handling.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Activity context) {
        super(context);
    }

    public BaseDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Activity context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Called on a touch that lands outside the dialog window.
     */
    protected void onTouchOutside() {
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only the finger-down counts, so a gesture fires the hook at most once, even if it drags
        // out of the window.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutside(event)) {
            onTouchOutside();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are relative to the decor view, so the touch is outside when it lies more than
     * slop before 0 or past the width or height. Example with width 600 and slop 16: x=610 is
     * inside, x=620 is outside, and x=-20 is outside.
     */
    private boolean isOutside(MotionEvent event) {
        View decor = getWindow().getDecorView();
        int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        int x = (int) event.getX();
        int y = (int) event.getY();
        return x < -slop || y < -slop || x > decor.getWidth() + slop || y > decor.getHeight() + slop;
    }
}
