/*
 * Passes LoopView.getSelectedItem to the view's onItemSelectedListener, which has to be set before
 * this runs.
 */
package com.tormedor.login.loopview;

final class SelectedItemRunnable implements Runnable {
    final LoopView loopView;

    SelectedItemRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        loopView.onItemSelectedListener.onItemSelected(LoopView.getSelectedItem(loopView));
    }
}
