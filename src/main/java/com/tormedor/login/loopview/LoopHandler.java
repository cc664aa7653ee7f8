/*
 * Runs a LoopView's timer-driven work on the handler's thread: 1000 redraws the view, 2000 calls
 * LoopView.onScrollStopped and 3000 calls onItemSettled.
 */
package com.tormedor.login.loopview;

import android.os.Handler;
import android.os.Message;

final class LoopHandler extends Handler {
    final LoopView loopView;

    LoopHandler(LoopView loopView) {
        this.loopView = loopView;
    }


    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1000) {
            loopView.invalidate();
        }
        if (msg.what == 2000) {
            LoopView.onScrollStopped(loopView);
        } else if (msg.what == 3000) {
            loopView.onItemSettled();
        }

        super.handleMessage(msg);
    }
}
