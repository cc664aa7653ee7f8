/*
 * Groups an empty marker interface with a callback that has one no-argument completion method.
 */
package com.tormedor.drag.contract;

public class DragCallbacks {
    public interface Marker {
    }

    public interface Callback {
        void onComplete();
    }
}
