/*
 * Callback pair for a confirm choice and a cancel choice.
 */
package com.tormedor.guesssong.callback;

public interface ConfirmListener {
    /**
     * 确定监听
     */
    void onConfirm();

    /**
     * 取消监听
     */
    void onCancel2();
}
