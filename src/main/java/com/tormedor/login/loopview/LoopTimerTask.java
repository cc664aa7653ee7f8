/*
 * Drives a fling on a LoopView from a Timer thread. Each run moves totalScrollY by a step that
 * follows the current velocity, then posts message 1000 so the handler redraws. The velocity is
 * clamped to ±2000 on the first run and moves 20 closer to zero on each run. Once its magnitude is
 * at most 20, the timer is cancelled and message 2000 reports that scrolling stopped. In
 * non-looping mode, reaching the first or last row pins the offset there.
 */
package com.tormedor.login.loopview;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
    final LoopView loopView;
    final float initialVelocity;
    final Timer timer;
    float velocity;

    LoopTimerTask(LoopView loopview, float initialVelocity, Timer timer) {
        this.loopView = loopview;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
        // The constructor's marker value tells run that velocity has not yet been taken from
        // initialVelocity.
        velocity = 2.147484E+009F;
    }

    public final void run() {
        if (velocity == 2.147484E+009F) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    velocity = 2000F;
                } else {
                    velocity = -2000F;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        if(Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
        } else {
            // The step in pixels is velocity divided by 100, truncated; for example, velocity 2000
            // moves 20 pixels and velocity -150 moves -1.
            int i = (int)((velocity * 10F) / 1000F);
            loopView.totalScrollY = loopView.totalScrollY - i;
            if(!loopView.isLoop) {
                if (loopView.totalScrollY <= (int)((float)(-loopView.initPosition) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight))) {
                    // Setting ±40 here means the decay below leaves ±20, so the next run cancels
                    // the timer and the fling ends at the edge row.
                    velocity = 40F;
                    loopView.totalScrollY = (int)((float)(-loopView.initPosition) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight));
                } else if (loopView.totalScrollY >= (int)((float)(loopView.items.size() - 1 - loopView.initPosition) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight))) {
                    loopView.totalScrollY = (int)((float)(loopView.items.size() - 1 - loopView.initPosition) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight));
                    velocity = -40F;
                }
            }
            if (velocity < 0.0F) {
                velocity = velocity + 20F;
            } else {
                velocity = velocity - 20F;
            }
            loopView.handler.sendEmptyMessage(1000);
        }
    }
}
