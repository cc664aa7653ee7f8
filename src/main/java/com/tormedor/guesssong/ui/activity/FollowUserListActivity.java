/*
 * Shows a follow-list page that ends on its empty view. initView inflates a success layout with
 * pull-to-refresh turned off and an empty layout, hands both to the StateLayout and switches to
 * the empty one, and initData loads nothing. The back arrow finishes the activity.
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

public class FollowUserListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;

    private SmartRefreshLayout refreshLayout;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_follow_user_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        View successView = LayoutInflater.from(mContext).inflate(R.layout.layout_success_user_works, null);
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_follow_list, null);

        // Refresh is turned off on the success layout's SmartRefreshLayout, so pulling down
        // triggers no reload.
        refreshLayout = successView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setEnableRefresh(false);

        stateLayout.setEmptyView(emptyView);
        stateLayout.setSuccessView(successView);
        // The success view is attached before the empty view is shown, so the empty state is the
        // one left visible.
        stateLayout.attachSuccessView();
        stateLayout.showEmptyView();


    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
