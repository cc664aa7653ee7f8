/*
 * Groups an empty marker interface with a listener that has one no-argument drag-event method.
 */
package com.tormedor.drag.contract;

public class ItemDragContract {
    public interface ItemDragMarker {
    }

    public interface ItemDragListener {
        void onItemDragEvent();
    }
}
