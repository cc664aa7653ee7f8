/*
 * Groups an empty marker interface with a listener that has one no-argument scroll-event method.
 */
package com.tormedor.drag.contract;

public class ScrollDragContract {
    public interface ScrollMarker {
    }

    public interface ScrollListener {
        void onScrollEvent();
    }
}
