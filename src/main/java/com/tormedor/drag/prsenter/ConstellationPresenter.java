/*
 * Binds the constellation contract to a BasePresenter view and keeps the context passed to its
 * constructor; setConstellation is the contract's single hook.
 */
package com.tormedor.drag.prsenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.drag.contract.ConstellationContract;

public class ConstellationPresenter extends BasePresenter<ConstellationContract.ConstellationView> implements ConstellationContract.ConstellationPresenter {

    private Context context;

    public ConstellationPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setConstellation() {

    }
}
