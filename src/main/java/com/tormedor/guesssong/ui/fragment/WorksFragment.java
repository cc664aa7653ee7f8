/*
 * Builds the same page frame as the likes tab, but with a three-column grid. initData loads
 * uploads through MyVideosPresenter only when userType is 0, and the presenter answers through
 * this fragment's onSuccess and onFailure. setUserType must be called before initData runs,
 * because the check reads userType there.
 */
package com.tormedor.guesssong.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.adapter.UgcMyUploadedAllSongAdapter;
import com.tormedor.guesssong.bean.MyUploadedVideoBean;
import com.tormedor.guesssong.presenter.MyVideosPresenter;
import com.tormedor.utils.ToastUtils;

import java.util.List;

/**
 * The works tab of a personal homepage: the videos the user uploaded. userType 0 is the signed-in
 * user's own page; the uploads request serves only that user, so other users' pages (1) stay
 * empty.
 */
public class WorksFragment extends BaseFragments implements MyVideosPresenter.MyVideosCallback {
    /**
     * Defaults to 0, so a fragment that was never given a type loads the signed-in user's uploads.
     */
    private int userType;
    private UgcMyUploadedAllSongAdapter adapter;

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_success_user_works, container, false);
    }

    @Override
    protected void findViews() {
        ((SmartRefreshLayout) mRootView.findViewById(R.id.smart_refresh_layout)).setEnableRefresh(false);
        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_user_works);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The adapter starts empty, and each grid cell uses layout_user_works_item.
        adapter = new UgcMyUploadedAllSongAdapter(R.layout.layout_user_works_item, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (userType == 0) {
            // A new presenter is made per load, with this fragment as its callback.
            new MyVideosPresenter(this).loadMyVideos(mContext, UserUtils.getMD5Token(mContext));
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onSuccess(List<MyUploadedVideoBean.DatabodyBean> videos) {
        // A null list keeps the current items; a non-null list, even an empty one, replaces them.
        if (videos != null) {
            adapter.replaceData(videos);
        }
    }

    @Override
    public void onFailure(int resultCode, String msg) {
        // The message is shown unchanged, and resultCode is not used.
        ToastUtils.showError(mContext, msg);
    }
}
