/*
 * Holds a Context for a BasePresenter bound to ScrollDragContract.ScrollMarker; onScrollEvent has
 * an empty body, so scroll events cause no action.
 */
package com.tormedor.drag.presenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.drag.contract.ScrollDragContract;

public class DragPresenterFour extends BasePresenter<ScrollDragContract.ScrollMarker> implements ScrollDragContract.ScrollListener {
    private Context context;
    public DragPresenterFour(Context context){
        this.context = context;
    }

    @Override
    public void onScrollEvent() {
    }
}
