/*
 * Small fragment on BaseFragments that inflates fragment_test; once the root view exists, it
 * paints the root red and shows "1" in index_tv.
 */
package com.tormedor.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;

public class TestFragment extends BaseFragments {

    private TextView indexText;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    protected void initListener() {
        // Setting even an empty click listener makes the root clickable, so taps on it are
        // consumed here and do not reach views behind it.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        if (mRootView != null) {
            mRootView.setBackgroundColor(getResources().getColor(R.color.color_red_ccfa3c55));

            indexText = (TextView) mRootView.findViewById(R.id.index_tv);
            indexText.setText("1");
        }
    }


}
