/*
 * Holds a Context for a BasePresenter bound to SwipeDragContract.SwipeMarker; onSwipeEvent has an
 * empty body, so swipe events cause no action.
 */
package com.tormedor.drag.presenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.drag.contract.SwipeDragContract;

public class DragPresenterThree extends BasePresenter<SwipeDragContract.SwipeMarker> implements SwipeDragContract.SwipeListener {
    private Context context;
    public DragPresenterThree(Context context){
        this.context = context;
    }

    @Override
    public void onSwipeEvent() {
    }
}
