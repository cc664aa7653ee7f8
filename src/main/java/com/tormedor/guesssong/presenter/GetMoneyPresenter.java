/*
 * Holds an IGetMoneyListener through a SoftReference so the presenter does not keep the listener
 * strongly reachable.
 */
package com.tormedor.guesssong.presenter;

import com.tormedor.guesssong.viewlistener.IGetMoneyListener;

import java.lang.ref.SoftReference;

public class GetMoneyPresenter {

    /**
     * Stays null when the constructor receives a null listener.
     */
    private SoftReference<IGetMoneyListener> listener;

    public GetMoneyPresenter(IGetMoneyListener listener) {
        if (listener != null) {
            this.listener = new SoftReference<IGetMoneyListener>(listener);
        }
    }


    public void getData() {
    }
}
