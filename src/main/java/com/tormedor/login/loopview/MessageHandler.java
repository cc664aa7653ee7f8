package com.tormedor.login.loopview;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        this.loopView = loopview;
    }

    /**
     * 1000 redraws the view; 2000 calls LoopView.onScrollStopped and 3000 onItemSettled. The timer tasks post these
     * from their Timer threads.
     */
    public final void handleMessage(Message message) {
        if (message.what == 1000) {
            loopView.invalidate();
        }
        if (message.what == 2000) {
            LoopView.onScrollStopped(loopView);
        } else if (message.what == 3000) {
            loopView.onItemSettled();
        }
        super.handleMessage(message);
    }
}
