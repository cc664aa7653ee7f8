/*
 * Sends a user number to the server with the stored context's MD5 token through
 * RetrofitManager.getBindUserNo, then tells an IGetReviveCard listener the outcome: getReviveCar
 * on success and getErro on error. The listener sits behind a SoftReference, so if none was given
 * or it has been collected, results are dropped. Each call makes a single attempt with no retry.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.viewlistener.IGetReviveCard;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;

import java.lang.ref.SoftReference;

public class GetReviveCardPresenter {

    /**
     * Null when the constructor received no listener; both result paths check for this before
     * calling get.
     */
    private SoftReference<IGetReviveCard> listener;
    private Context mContext;
    public GetReviveCardPresenter(Context mContext,IGetReviveCard listener) {
        if (listener != null) {
            this.listener = new SoftReference<IGetReviveCard>(listener);
        }
        this.mContext=mContext;
    }


    public void getData(String usetNo) {
        BaseProgressObservable<String> messageCodeBack = new BaseProgressObservable<String>(mContext) {
            @Override
            public void onDataSuccess(String userInfoBean) {
                    // The response string is never read; reaching this path alone triggers
                    // getReviveCar.
                    IGetReviveCard l = listener == null ? null : listener.get();
                    if (l != null) {
                        l.getReviveCar();
                    }
            }

            @Override
            public void onDataError(String s) {
                    IGetReviveCard l = listener == null ? null : listener.get();
                    if (l != null) {
                        l.getErro();
                    }
            }
        };
        RetrofitManager.getInstance().getBindUserNo(messageCodeBack, UserUtils.getMD5Token(mContext),usetNo);
    }
}
