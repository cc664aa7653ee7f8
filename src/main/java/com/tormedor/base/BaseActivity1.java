/*
 * Runs a fixed order in onCreate: portrait orientation, mContext, the subclass layout, then
 * initView. Because the layout is set first, views looked up in initView already exist. backBtn
 * sends a view's clicks to onBackClick, which subclasses may override instead of finishing.
 */
package com.tormedor.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base screen without a presenter: portrait, sets the layout from provideContentViewId() and then
 * calls initView().
 */
public abstract class BaseActivity1 extends AppCompatActivity {

    protected Context mContext;

    protected abstract int provideContentViewId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check skips a request that is already in force. Changing the requested orientation
        // can restart the activity.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mContext = this;
        // This must come before initView, or findViewById inside initView finds none of the
        // layout's views.
        setContentView(provideContentViewId());
        initView();
    }

    public void initView() {
    }

    public void backBtn(View button) {
        // This replaces any click listener the view already had.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    public void onBackClick() {
        finish();
    }
}
