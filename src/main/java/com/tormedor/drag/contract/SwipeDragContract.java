/*
 * Groups an empty marker interface with a listener that has one no-argument swipe-event method.
 */
package com.tormedor.drag.contract;

public class SwipeDragContract {
    public interface SwipeMarker {
    }

    public interface SwipeListener {
        void onSwipeEvent();
    }
}
