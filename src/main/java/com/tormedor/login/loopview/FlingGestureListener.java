/*
 * Turns touch gestures on a LoopView into scrolling: a press stops whatever scroll timer is
 * running, and a fling hands only the vertical velocity to LoopView.startFling.
 */
package com.tormedor.login.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LoopView loopView;

    FlingGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        if (loopView.scrollTimer != null) {
            loopView.scrollTimer.cancel();
        }

        // True marks the down event as handled.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.startFling(velocityY);
        return true;
    }
}
