/*
 * Shows a user's fans screen whose state layout is switched straight to the empty view in
 * initView; nothing here requests data or shows the success view. The back icon finishes the
 * activity, and the empty view's jump button only shows a toast.
 */
package com.tormedor.guesssong.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.guesssong.ui.view.StateLayout;
import com.tormedor.utils.ToastUtils;

public class UserFansListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by the generated binding class. stateLayout must already be bound when initView runs,
     * since initView uses it directly.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_user_fans_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        View successView = LayoutInflater.from(mContext).inflate(R.layout.layout_success_user_works, null);
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_fans_list, null);
        // Only the empty view's jump button is wired to this listener; the back icon is wired
        // through findViewById rather than the bound field.
        emptyView.findViewById(R.id.iv_jump_xiu).setOnClickListener(this);
        refreshLayout = successView.findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh is turned off on the success view's refresh layout.
        refreshLayout.setEnableRefresh(false);
        stateLayout.setEmptyView(emptyView);
        stateLayout.setSuccessView(successView);
        stateLayout.attachSuccessView();
        stateLayout.showEmptyView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_jump_xiu:
                ToastUtils.showToast(mContext, "跳一跳~~~");
                break;
        }
    }
}
