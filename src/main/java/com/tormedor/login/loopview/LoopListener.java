package com.tormedor.login.loopview;

/**
 * Callback for the index a loop view settles on as its selected item.
 */
public interface LoopListener {
    /**
     * Notification the item is selected.
     *
     * @param index index of item selected
     */
    void onItemSelect(final int index);
}
