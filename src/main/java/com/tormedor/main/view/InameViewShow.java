/*
 * Image viewer activity: it takes its layout from provideContentViewId and, once super.onCreate
 * returns, looks up a back ImageView and a zoomable PhotoView. No image or listener is attached to
 * either view.
 */
package com.tormedor.main.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图查看界面
 */

public class InameViewShow extends BaseActivity {
    private ImageView backButton;
    private PhotoView photoView;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_imageview_show;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookups come after super.onCreate, because findViewById returns null until a content
        // view has been set.
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.backButton);
        photoView = (PhotoView) findViewById(R.id.puotoView);
    }

}
