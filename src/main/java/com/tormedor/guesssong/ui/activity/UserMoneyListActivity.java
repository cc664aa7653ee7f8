/*
 * Lists a user's money records. initView sets up a state layout, shows loading and asks
 * UserMoneyPresenter to load the list, and the presenter answers through onMoneyListLoaded or
 * onLoadError. initData creates and attaches the adapter that the load callback fills, so that
 * callback relies on initData having already run.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.guesssong.adapter.UserMoneyListAdapter;
import com.tormedor.guesssong.bean.UserMoneyListBean;
import com.tormedor.guesssong.presenter.UserMoneyPresenter;
import com.tormedor.guesssong.ui.view.StateLayout;

public class UserMoneyListActivity extends BaseActivity implements View.OnClickListener, UserMoneyPresenter.MoneyListCallback {

    private UserMoneyPresenter presenter;
    private UserMoneyListAdapter adapter;
    private RecyclerView recyclerView;
    private StateLayout stateLayout;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_user_money_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        presenter = new UserMoneyPresenter(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        stateLayout = findViewById(R.id.state_layout);
        View successView = LayoutInflater.from(this).inflate(R.layout.layout_show_successview, null);
        recyclerView = successView.findViewById(R.id.rv_mitem_success);
        // Only the success view's RecyclerView is kept in a field; the empty view is inflated and
        // handed to the state layout directly.
        stateLayout.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_money_list_empty, null));
        stateLayout.setSuccessView(successView);
        stateLayout.attachSuccessView();
        stateLayout.showLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The request starts before initData creates the adapter, so the adapter must exist by the
        // time the result is delivered.
        presenter.loadMoneyList(mContext);
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new UserMoneyListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onMoneyListLoaded(UserMoneyListBean userMoneyListBean) {
        // Any missing level (a null bean, a null databody, or a null or zero-size info list) shows
        // the empty view. Only a non-empty info list reaches the adapter and shows the success
        // view.
        if (userMoneyListBean != null) {
            if (userMoneyListBean.getDatabody() != null) {
                if (userMoneyListBean.getDatabody().getInfo() != null && userMoneyListBean.getDatabody().getInfo().size() > 0) {
                    adapter.setData(userMoneyListBean.getDatabody().getInfo());
                    stateLayout.showSuccessView();
                } else {
                    stateLayout.showEmptyView();
                }
            } else {
                stateLayout.showEmptyView();
            }
        } else {
            stateLayout.showEmptyView();
        }
    }

    @Override
    public void onLoadError() {
        stateLayout.showErrorView();
    }
}
