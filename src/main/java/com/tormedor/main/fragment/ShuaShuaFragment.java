/*
 * Loads a list of bottles from the network using the user's token and shows them as tags in a
 * TagCloudView. findViews creates the bottles list and hands that same object to BottleTagAdapter.
 * A successful load refills the list in place and then notifies the adapter, so the fragment and
 * the adapter share one list object.
 */
package com.tormedor.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.BottleListBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.guide.BottleTagAdapter;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.tagcloudview.TagCloudView;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShuaShuaFragment extends BaseFragments
{

	private TagCloudView tagCloudView;

	private BottleTagAdapter tagAdapter;
	private List<BottleListBean.DatabodyBean> bottles;

	@Override
	protected View initView(LayoutInflater mLayoutInflater, ViewGroup mViewPager) {
		return mLayoutInflater.inflate(R.layout.fragment_homepage_shuashua, mViewPager, false);
	}


	@Override
	protected void findViews() {
		tagCloudView = (TagCloudView) mRootView.findViewById(R.id.tag_cloud_view);
		bottles = new ArrayList<>();
		tagAdapter = new BottleTagAdapter(bottles);
		tagCloudView.setAdapter(tagAdapter);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		loadBottles();
	}


	private void loadBottles() {
		BaseProgressSubscriber<BottleListBean> subscriber =
			new BaseProgressSubscriber<BottleListBean>(mContext) {
				@Override
				public void onDataSuccess(BottleListBean bottleListBean) throws IOException {
					onBottlesLoaded(bottleListBean);
				}

				public void onBottlesLoaded(BottleListBean bottleListBean)
				{
					// The list is cleared and refilled rather than reassigned, so the object given
					// to the adapter's constructor is the one that changes.
					bottles.clear();
					bottles.addAll(bottleListBean.getDatabody());
					tagAdapter.notifyDataSetChanged();
				}

				@Override
				public void onDataError(String msg) {
					// Shows the server's error message as a toast and leaves the existing tags
					// unchanged.
					ToastUtils.showToast(getActivity(), msg);
				}
			};
		RetrofitManager.getInstance().getBottleList(subscriber,
			UserUtils.getMD5Token(mContext));
	}
}
