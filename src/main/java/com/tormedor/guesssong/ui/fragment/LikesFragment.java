/*
 * The base fragment's hooks build the page. initView inflates the shared user-works layout,
 * findViews turns off pull-to-refresh and attaches an empty list adapter, and initData fetches the
 * favored feeds once with the MD5 token. Because the success callback writes into adapter,
 * findViews must have run before that answer arrives.
 */
package com.tormedor.guesssong.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.NewFeedListBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.adapter.NewFeedListAdapter;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastUtils;

/**
 * The likes tab of a personal homepage: the feed videos the user has favored.
 */
public class LikesFragment extends BaseFragments {
    private NewFeedListAdapter adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_success_user_works, container, false);
    }

    @Override
    protected void findViews() {
        ((SmartRefreshLayout) mRootView.findViewById(R.id.smart_refresh_layout)).setEnableRefresh(false);
        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_user_works);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data (a null list) until the request succeeds.
        adapter = new NewFeedListAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        RetrofitManager.getInstance().getFavorFeeds(new BaseProgressSubscriber<NewFeedListBean>(mContext, 3) {
            @Override
            public void onDataSuccess(NewFeedListBean data) {
                // A null bean or body leaves the list as it is; a full answer replaces its
                // contents entirely.
                if (data != null && data.getDatabody() != null) {
                    adapter.replaceData(data.getDatabody());
                }
            }

            @Override
            public void onDataError(String message) {
                // The server's message is shown unchanged in an error toast.
                ToastUtils.showError(mContext, message);
            }
        }, UserUtils.getMD5Token(mContext));
    }

    @Override
    protected void initListener() {
    }
}
