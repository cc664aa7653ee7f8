/*
 * The base activity gets its layout from provideContentViewId. The two @BindView fields must be
 * bound before initView uses them to hook up the back arrow and give the list a layout manager and
 * an adapter.
 */
package com.tormedor.main.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.WhoSingsBean;
import com.tormedor.main.swipe.WhoSingsRVAdapter;

import java.util.ArrayList;
import com.tormedor.widget.EmptyRecycleView;

/**
 * Shows the items of a WhoSingsRVAdapter in a vertical list; this screen uses no presenter.
 */
public class HailFellowRequestActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rv_hail_request)
    EmptyRecycleView mRvHailRequest;



    @Override
    protected int provideContentViewId() {
        return R.layout.activity_hail_fellow_request;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        // The back arrow is handed to the base class's backBtn, which sets up what it does.
        backBtn(mIvBack);
        // A LinearLayoutManager built with only a context lays items out vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRvHailRequest.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list and nothing fills it here.
        WhoSingsRVAdapter hailFellowRequestRVAdapter = new WhoSingsRVAdapter(mContext, new ArrayList<WhoSingsBean.DatabodyBean>());
        mRvHailRequest.setAdapter(hailFellowRequestRVAdapter);
    }

}
