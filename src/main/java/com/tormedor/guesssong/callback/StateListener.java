/*
 * Callback pair fired when something is shown or dismissed.
 */
package com.tormedor.guesssong.callback;

public interface StateListener {
    void onShow();
    void onDismiss();
}
