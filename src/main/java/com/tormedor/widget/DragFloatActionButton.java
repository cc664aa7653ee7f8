/*
 * Tracks a touch from its down point in screen coordinates and, once the finger passes the touch
 * slop, moves the view by the finger's offset, clamped inside the parent. A release after a drag
 * is consumed so no click fires, while a short touch falls through to the ImageView's own click
 * handling.
 */
package com.tormedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Floating button the user can drag anywhere inside its parent. A touch that moves less than the
 * touch slop is a click.
 */
public class DragFloatActionButton extends ImageView {
    /**
     * Finger and view positions at ACTION_DOWN; each move is applied as an offset from these, so
     * the view stays under the same spot of the finger.
     */
    private float downX, downY, startX, startY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so the super handler accepts the touch stream and can report clicks.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the event's own x and y are relative to this
                // view, which moves during the drag.
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && getParent() instanceof View) {
                    View parent = (View) getParent();
                    // Clamped to 0 through parent width minus own width: with a 1080 px parent and
                    // a 150 px button, startX 900 plus dx 200 gives 930.
                    setX(Math.max(0, Math.min(startX + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(startY + dy, parent.getHeight() - getHeight())));
                }
                // Moves are consumed here and never reach the super handler.
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Clears the pressed state left from ACTION_DOWN; returning early skips super,
                    // so a drag never counts as a click.
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
