/*
 * Builds a test fragment page: the layout is inflated, then the root is tinted red and its index
 * label set to "1", and a click listener is attached to the root.
 */
package com.tormedor.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;

public class TestCenterFragment extends BaseFragments {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Passing false makes inflate return the new view itself, using container only for layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        return view;
    }

    private TextView mIndexTextView;

    @Override
    protected void findViews() {
        // When mRootView is null, nothing is styled and mIndexTextView stays null.
        if (mRootView != null) {
            mRootView.setBackgroundColor(getResources().getColor(R.color.color_red_ccfa3c55));
            mIndexTextView = mRootView.findViewById(R.id.index_tv);
            mIndexTextView.setText("1");
        }
    }

    @Override
    protected void initListener() {
        // Unlike findViews, this has no null check, so mRootView must already be set here.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initData() {

    }
}
