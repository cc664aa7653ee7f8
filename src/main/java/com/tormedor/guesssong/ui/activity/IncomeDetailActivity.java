/*
 * Shows a paged list of income entries with a running total line, fetching pages through the
 * presenter. initData requests page 1, and each pull-up load increments pageNumber and requests
 * the next page. The presenter answers through showIncome or showLoadError. These append rows,
 * update the total, turn off further loading once no more pages are expected, and end the
 * load-more animation. Pull-down refresh is disabled, so the list only grows and pageNumber only
 * rises.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.guesssong.adapter.IncomeAdapter;
import com.tormedor.guesssong.bean.IncomeInfoBean;
import com.tormedor.guesssong.presenter.IncomeDetailPresenter;
import com.tormedor.guesssong.view.IncomeDetailView;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.EmptyRecycleView;

public class IncomeDetailActivity extends BaseActivity implements IncomeDetailView {

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.income_list)
    EmptyRecycleView mRecyclerView;
    @BindView(R.id.income_total)
    TextView mIncomeTotal;
    @BindView(R.id.empty_view)
    TextView mEmptyView;

    /**
     * Page requested most recently; starts at 1 for initData, is incremented before each load-more
     * request and is never reset.
     */
    private int pageNumber = 1;

    private IncomeAdapter adapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_income_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createIncomePresenter();
    }
    /**
     * Hook returning the concrete presenter type; the casts of mPresenter below assume it is an
     * IncomeDetailPresenter, so an override must still return one.
     */
    protected IncomeDetailPresenter createIncomePresenter() {
        return new IncomeDetailPresenter();
    }

    @Override
    public void initView() {
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the request, so a failed later page leaves the counter
                // advanced; showLoadError then disables load-more instead of retrying that page.
                pageNumber++;
                ((IncomeDetailPresenter) mPresenter).loadIncome(mContext, pageNumber);
            }
        });

        // Starts with no rows (null list); pages are appended later in showIncome.
        adapter = new IncomeAdapter(R.layout.layout_income_item, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        //添加空数据的样式
        mRecyclerView.setEmptyView(mEmptyView);
    }

    @Override
    public void initData() {
        ((IncomeDetailPresenter) mPresenter).loadIncome(mContext, pageNumber);
    }

    @Override
    public void showIncome(IncomeInfoBean t) {
        if (t != null && t.getDatabody() != null && t.getDatabody().size() > 0) {
            // A page shorter than 20 rows counts as the last one, e.g. 12 rows stops load-more
            // even when hasNextPage is true.
            if (!t.isHasNextPage() || t.getDatabody().size() < 20) {
                mSmartRefreshLayout.setEnableLoadmore(false);
            }
            adapter.addData(t.getDatabody());
            // Replaced by each page's day total rather than summed across pages, e.g. a total of
            // 35.5 shows "+35.5元".
            mIncomeTotal.setText("+" + t.getDayTotalMoney() + "元");
        } else {
            // Null or empty page: nothing is added and load-more is turned off.
            mSmartRefreshLayout.setEnableLoadmore(false);
        }
        // Called on every path so the footer spinner never stays visible.
        mSmartRefreshLayout.finishLoadmore();
    }

    @Override
    public void showLoadError() {
        // A failure on the first page shows a server-error toast; a failure on a later page keeps
        // the rows already shown and stops further loading.
        if (pageNumber == 1) {
            ToastUtils.showToast(IncomeDetailActivity.this, getString(R.string.server_error));
        } else {
            mSmartRefreshLayout.setEnableLoadmore(false);
        }
        mSmartRefreshLayout.finishLoadmore();
    }

    /**
     * Only iv_back is bound here, so the switch has a single case.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackClick();
                break;
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

}
