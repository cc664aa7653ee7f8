/*
 * Inflates fragment_my_upload_freshing and does nothing else: it looks up no views, loads no data
 * and sets no listeners.
 */
package com.tormedor.guesssong.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;

public class FreshUploadFragment extends BaseFragments {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my_upload_freshing, container, false);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void findViews() {

    }
}
