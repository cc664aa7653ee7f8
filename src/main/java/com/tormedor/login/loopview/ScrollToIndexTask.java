/*
 * Scrolls a LoopView to a target item on a Timer in 10-pixel runs, then cancels the timer and
 * posts the scroll-stopped message.
 */
package com.tormedor.login.loopview;

import java.util.Timer;
import java.util.TimerTask;

final class ScrollToIndexTask extends TimerTask {
    float speed = 0.0F;
    // Sentinel value: remaining distance not yet computed
    float remaining = 2.147484E09F;
    final int targetIndex;
    final Timer timer;
    final LoopView loopView;

    ScrollToIndexTask(LoopView loopView, int targetIndex, Timer timer) {
        this.loopView = loopView;
        this.targetIndex = targetIndex;
        this.timer = timer;
    }

    @Override
    public final void run() {
        if (remaining == 2.147484E09F) {
            // Distance is the row gap times row height; e.g. from item 1 to 3 with 40-pixel rows
            // it is 80, speed -1000 gives steps of -10, and eight runs reach zero.
            remaining = (float) (targetIndex - LoopView.getSelectedItem(loopView)) * loopView.lineSpacingMultiplier * loopView.itemTextHeight;
            if (targetIndex > LoopView.getSelectedItem(loopView)) {
                speed = -1000.0F;
            } else {
                speed = 1000.0F;
            }
        }

        if (Math.abs(remaining) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
        } else {
            int i = (int) ((speed * 10.0F) / 1000.0F);
            // A last step shorter than 10 takes exactly what remains, so the view does not
            // overshoot.
            if (Math.abs(remaining) < (float) Math.abs(i)) {
                i = (int) -remaining;
            }
            loopView.totalScrollY -= i;
            remaining += (float) i;
            loopView.handler.sendEmptyMessage(1000);
        }
    }
}
