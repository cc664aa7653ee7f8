/*
 * Binds the name contract to a BasePresenter view and keeps the context passed to its constructor;
 * setName is the contract's single hook.
 */
package com.tormedor.drag.prsenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.drag.contract.NameContract;

public class NamePresenter extends BasePresenter<NameContract.NameView> implements NameContract.NamePresenter{

    private Context mContext;

    public NamePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void setName() {

    }
}
