/*
 * Shows drift-bottle records from the network in a TagCloudView. findViews creates the backing
 * list, wraps it in a TagTextAdapter and attaches that adapter to the cloud view. It must run
 * before initData, whose request fills that list on success.
 */
package com.tormedor.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.BottleListBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.guide.TagTextAdapter;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.tagcloudview.TagCloudView;
import com.tormedor.utils.ToastyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-刷刷
 */
public class HomePageShuaShuaFragment extends BaseFragments {

    private TagCloudView tagCloudView;
    private TagTextAdapter tagTextAdapter;
    private List<BottleListBean.DatabodyBean> beanList;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_homepage_shuashua, container, false);

        return view;
    }

    @Override
    protected void findViews() {
        tagCloudView = (TagCloudView) mRootView.findViewById(R.id.tag_cloud_view);
        beanList = new ArrayList<>();
        tagTextAdapter = new TagTextAdapter(beanList);
        tagCloudView.setAdapter(tagTextAdapter);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        //请求网络，拿到漂流瓶数据
        httpGetData();

    }

    private void httpGetData() {
        BaseProgressObservable<BottleListBean> messageCodeBack = new BaseProgressObservable<BottleListBean>(mContext) {

            @Override
            public void onDataSuccess(BottleListBean bottleListBean) {
                // Refills the same list that findViews passed to TagTextAdapter, replacing the old
                // records rather than appending to them, then notifies the adapter so the cloud
                // redraws.
                beanList.clear();
                beanList.addAll(bottleListBean.getDatabody());
                tagTextAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDataError(String message) {
                // The error text is shown through ToastyUtils.success with the message passed to
                // onDataError.
                ToastyUtils.success(getActivity(), message);
            }
        };
        // Sends the callback together with the token from UserUtils.getMD5Token. The observable is
        // built with mContext, while the error toast uses getActivity().
        RetrofitManager.getInstance().getBottleList(messageCodeBack, UserUtils.getMD5Token(mContext));

    }

}
