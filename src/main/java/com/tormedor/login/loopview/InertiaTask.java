/*
 * Carries a LoopView's fling momentum on a Timer: each run shifts totalScrollY by an amount taken
 * from the velocity, cuts 20 off the speed and asks the handler to redraw, and once speed is 20 or
 * less it cancels the timer and posts the scroll-stopped message.
 */
package com.tormedor.login.loopview;

import java.util.Timer;
import java.util.TimerTask;

final class InertiaTask extends TimerTask {
    // Sentinel value: velocity not yet taken from initialVelocity
    float velocity = 2.147484E09F;
    final float initialVelocity;
    final Timer timer;
    final LoopView loopView;

    InertiaTask(LoopView loopView, float initialVelocity, Timer timer) {
        this.loopView = loopView;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
    }

    @Override
    public final void run() {
        if (velocity == 2.147484E09F) {
            // On the first run the fling velocity is capped at 2000 either way, so an initial
            // -3500 starts at -2000.
            if (Math.abs(initialVelocity) > 2000.0F) {
                if (initialVelocity > 0.0F) {
                    velocity = 2000.0F;
                } else {
                    velocity = -2000.0F;
                }
            } else {
                velocity = initialVelocity;
            }
        }

        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
        } else {
            // Each run moves velocity/100 pixels, truncated: 2000 gives 20, 150 gives 1.
            int i = (int) ((velocity * 10.0F) / 1000.0F);
            loopView.totalScrollY -= i;
            if (!loopView.isLoop) {
                // Without looping, scrolling is clamped to the first and last items; hitting an
                // edge sets speed to ±40, which the decay below cuts to ±20, so the next run stops
                // the fling.
                if (loopView.totalScrollY <= (int) (-loopView.initPosition * (loopView.lineSpacingMultiplier * loopView.itemTextHeight))) {
                    velocity = 40.0F;
                    loopView.totalScrollY =
                        (int) (-loopView.initPosition * (loopView.lineSpacingMultiplier * loopView.itemTextHeight));
                } else if (loopView.totalScrollY >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight))) {
                    loopView.totalScrollY =
                        (int) ((loopView.items.size() - 1 - loopView.initPosition) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight));

                    velocity = -40.0F;
                }
            }
            if (velocity < 0.0F) {
                velocity += 20.0F;
            } else {
                velocity -= 20.0F;
            }

            loopView.handler.sendEmptyMessage(1000);
        }
    }
}
