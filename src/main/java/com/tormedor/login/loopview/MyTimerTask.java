/*
 * Scrolls a LoopView to targetIndex at a fixed 10 pixels per tick on a Timer thread. The first run
 * computes the remaining pixel distance from the selected item; later runs move totalScrollY,
 * shrink that distance and post 1000 to redraw. Once less than one pixel remains, the timer is
 * cancelled and 2000 is posted.
 */
package com.tormedor.login.loopview;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    final LoopView loopView;
    final int targetIndex;
    final Timer timer;
    float distance;
    float speed;

    MyTimerTask(LoopView loopview, int targetIndex, Timer timer) {
        this.loopView =loopview;
        this.targetIndex = targetIndex;
        this.timer = timer;
        distance = 2.147484E+009F;
        speed = 0.0F;
    }

    public final void run() {
        if (distance == 2.147484E+009F) {
            // Remaining distance is the index difference times the row height; a difference of zero stops
            // on the first tick.
            distance = (float)(targetIndex - LoopView.getSelectedItem(loopView)) * loopView.lineSpacingMultiplier * loopView.itemTextHeight;
            if(targetIndex > LoopView.getSelectedItem(loopView)) {
                speed = -1000F;
            } else {
                speed = 1000F;
            }
        }
        if(Math.abs(distance) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
        } else {
            int i = (int)((speed * 10F) / 1000F);
            int j = i;
            // The last step is cut to the exact remainder so the scroll lands on the row; for
            // example, a distance of 4 with a step of -10 gives j = -4 and leaves 0.
            if(Math.abs(distance) < Math.abs(i)) {
                j = (int) -distance;
            }
            loopView.totalScrollY = loopView.totalScrollY - j;
            distance = distance + (float)j;
            loopView.handler.sendEmptyMessage(1000);
        }
    }
}
