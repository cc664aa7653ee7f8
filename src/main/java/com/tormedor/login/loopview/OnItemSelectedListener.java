/*
 * Receives the index a LoopView reports as selected, through SelectedItemRunnable.
 */
package com.tormedor.login.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
