/*
 * Callback that reports a chosen position as a single int.
 */
package com.tormedor.main.callback;

public interface IndexListener {


    void onIndexSelected(int i);
}
