/*
 * Builds a two-page home screen in which a ViewPager holds QiuQiuFragment at index 0 and
 * ShuaShuaFragment at index 1. Two top-bar labels both select the page and mirror it. A tab click
 * calls setCurrentItem, the pager reports the change through onPageSelected, and updateTopbarColor
 * turns the active label green and the other black. The inflated root view is kept in a field and
 * returned on later onCreateView calls, so the pager and its child fragments are built once per
 * instance.
 */
package com.tormedor.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.R;
import com.tormedor.floater.FloaterSelectSongActivity;
import com.tormedor.floater.FloaterWishActivity;
import com.tormedor.main.adapter.HomePagerAdapter;
import com.tormedor.utils.SpUtils;

import java.util.ArrayList;

public class HomePageFragment extends Fragment
		implements ViewPager.OnPageChangeListener
{
	private static final String TAG = "HomePageFragment";

	@BindView(R.id.topbar_qiuqiu)
	TextView mTopbarQiuqiu;
	@BindView(R.id.topbar_shuashua)
	TextView mTopbarShuaShua;
	@BindView(R.id.viewpager)
	ViewPager mViewPager;

	private View rootView;
	private HomePagerAdapter pagerAdapter;
	private QiuQiuFragment qiuQiuFragment;
	private ShuaShuaFragment shuaShuaFragment;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState)
	{
		// Returning the cached view skips re-binding and re-creating the adapter and child
		// fragments.
		if (rootView != null)
		{
			return rootView;
		}

		rootView = inflater.inflate(R.layout.fragment_homepage, container, false);
		Log.d(TAG, "onCreateView");
		ButterKnife.bind(this, rootView);

		pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
		qiuQiuFragment = new QiuQiuFragment();
		shuaShuaFragment = new ShuaShuaFragment();
		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(qiuQiuFragment);
		fragments.add(shuaShuaFragment);
		pagerAdapter.setFragments(fragments);
		mViewPager.setAdapter(pagerAdapter);
		// Adding the listener before setCurrentItem(1) lets that opening selection reach
		// onPageSelected and color the top bar.
		mViewPager.addOnPageChangeListener(this);
		mViewPager.setCurrentItem(1);

		return rootView;
	}

	public HomePageFragment()
	{
		Log.d(TAG, "HomePageFragment creator");
	}


	@OnClick({2131755866, 2131755867})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.topbar_qiuqiu:
				// The page is set only when it differs from the current one, so tapping the active
				// tab changes nothing.
				if (mViewPager.getCurrentItem() != 0)
					mViewPager.setCurrentItem(0);
				break;
			case R.id.topbar_shuashua:
				if (mViewPager.getCurrentItem() != 1)
					mViewPager.setCurrentItem(1);
				break;
			case R.id.bottombar_left_btn:
				// Each bottom-bar case writes a preference value before starting its activity. The
				// Intent i declared here is reused by the next case, since all switch cases share
				// one scope.
				Intent i = new Intent(getActivity(), FloaterSelectSongActivity.class);
				SpUtils.put(getActivity(), "Marked", "1");
				startActivity(i);
				break;
			case R.id.bottombar_right_btn:
				i = new Intent(getActivity(), FloaterWishActivity.class);
				SpUtils.put(getActivity(), "WishCount", "0");
				startActivity(i);
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.d(TAG, "onPageScrolled position " + position);
	}

	@Override
	public void onPageSelected(int position) {
		Log.d(TAG, "onPageSelected position " + position);
		updateTopbarColor(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Positions other than 0 and 1 leave both label colors unchanged.
	 */
	private void updateTopbarColor(int position){
		if (position == 0) {
			mTopbarQiuqiu.setTextColor(getResources().getColor(R.color.green_4DC0A4));
			mTopbarShuaShua.setTextColor(getResources().getColor(R.color.black));
		} else if (position == 1) {
			mTopbarQiuqiu.setTextColor(getResources().getColor(R.color.black));
			mTopbarShuaShua.setTextColor(getResources().getColor(R.color.green_4DC0A4));
		}
	}

}
