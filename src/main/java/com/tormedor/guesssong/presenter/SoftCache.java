/*
 * Keeps a CompleteListener through a SoftReference, which leaves the listener collectable under
 * memory pressure; a null listener leaves ref null.
 */
package com.tormedor.guesssong.presenter;

import com.tormedor.guesssong.callback.CompleteListener;

import java.lang.ref.SoftReference;

public class SoftCache {

    private SoftReference<CompleteListener> ref; // 外部软引用


    public SoftCache(CompleteListener listener) {
        if (listener != null) {
            ref = new SoftReference<CompleteListener>(listener);
        }
    }

    public void release() {
    }

}
