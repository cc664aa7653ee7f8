/*
 * Snaps a LoopView to the nearest row on a Timer: the first run decides how far to move, each run
 * moves a tenth of what is left, and at zero it cancels the timer and posts the settled message.
 */
package com.tormedor.login.loopview;

import java.util.Timer;
import java.util.TimerTask;

final class SmoothScrollTask extends TimerTask {
    int step = 0;
    int remaining = 2147483647;
    final int offset;
    final Timer timer;
    final LoopView loopView;

    SmoothScrollTask(LoopView loopView, int offset, Timer timer) {
        this.loopView = loopView;
        this.offset = offset;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // Past half a row the view finishes the row, otherwise it moves back; with 40-pixel rows,
        // offset 25 gives 15 and offset 10 gives -10.
        if (remaining == 2147483647) {
            if (offset < 0) {
                if ((float) (-offset) > loopView.lineSpacingMultiplier * loopView.itemTextHeight / 2.0F) {
                    remaining = (int) (-loopView.lineSpacingMultiplier * loopView.itemTextHeight - (float) offset);
                } else {
                    remaining = -offset;
                }
            } else if ((float) offset > loopView.lineSpacingMultiplier * loopView.itemTextHeight / 2.0F) {
                remaining = (int) (loopView.lineSpacingMultiplier * loopView.itemTextHeight - (float) offset);
            } else {
                remaining = -offset;
            }
        }

        step = (int) ((float) remaining * 0.1F);
        // Truncation makes step zero once fewer than 10 pixels remain, so it is forced to ±1 to
        // keep moving.
        if (step == 0) {
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        if (Math.abs(remaining) <= 0) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY += step;
            loopView.handler.sendEmptyMessage(1000);
            remaining -= step;
        }
    }
}
