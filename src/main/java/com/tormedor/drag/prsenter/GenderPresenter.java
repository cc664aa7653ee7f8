/*
 * Binds the gender contract to a BasePresenter view and keeps the context passed to its
 * constructor; setGender is the contract's single hook.
 */
package com.tormedor.drag.prsenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.drag.contract.GenderContract;

public class GenderPresenter extends BasePresenter<GenderContract.GenderView> implements GenderContract.GenderPresenter {

    private Context mContext;

    public GenderPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void setGender() {

    }
}
