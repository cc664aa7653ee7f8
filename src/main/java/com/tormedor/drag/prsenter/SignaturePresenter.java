/*
 * Binds the signature contract to a BasePresenter view and keeps the context passed to its
 * constructor; setSignature is the contract's single hook.
 */
package com.tormedor.drag.prsenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.drag.contract.SignatureContract;

public class SignaturePresenter extends BasePresenter<SignatureContract.SignatureView> implements SignatureContract.SignaturePresenter {
    private Context mContext;
    public SignaturePresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void setSignature() {

    }
}
