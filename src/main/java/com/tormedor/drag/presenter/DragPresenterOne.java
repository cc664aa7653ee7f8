/*
 * Holds a Context for a BasePresenter bound to DragCallbacks.Marker; onComplete has an empty body,
 * so completion causes no action.
 */
package com.tormedor.drag.presenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.drag.contract.DragCallbacks;

public class DragPresenterOne extends BasePresenter<DragCallbacks.Marker> implements DragCallbacks.Callback {
    private Context context;
    public DragPresenterOne(Context context){
        this.context = context;
    }

    @Override
    public void onComplete() {
    }
}
