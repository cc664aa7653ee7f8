/*
 * Holds a Context for a BasePresenter bound to ItemDragContract.ItemDragMarker; onItemDragEvent
 * has an empty body, so item drags cause no action.
 */
package com.tormedor.drag.presenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.drag.contract.ItemDragContract;

public class DragPresenterTwo extends BasePresenter<ItemDragContract.ItemDragMarker> implements ItemDragContract.ItemDragListener {

    private Context context;
    public DragPresenterTwo(Context context){
        this.context= context;

    }

    @Override
    public void onItemDragEvent() {

    }
}
