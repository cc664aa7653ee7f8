/*
 * Callback with a single no-argument method fired when loading completes.
 */
package com.tormedor.guesssong.callback;

public interface CompleteListener {
    /**
     * 加载完成
     */
    void onComplete();
}
