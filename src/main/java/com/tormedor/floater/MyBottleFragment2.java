/*
 * Lists the current user's bottles, or shows a prompt and a button to throw a new one when the
 * server returns nothing. initData turns off pull-to-refresh, wires the throw button and the
 * adapter callbacks, and then calls loadBottles. The subscriber saves the whole response in
 * bottleBean. The detail callback later reads that response by position to build the intent for
 * the chorus list screen. The adapter is attached to the RecyclerView only after a non-null
 * response arrives.
 */
package com.tormedor.floater;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.FloaterMyBottleBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;

public class MyBottleFragment2 extends BaseFragments {
	private XRecyclerView recyclerView;
	private Button sentButton;
	private TextView sentText;
	private ImageView sentImage;

	private MyBottleAdapter adapter;
	private ArrayList<FloaterMyBottleBean.DatabodyBean> bottles;

	/**
	 * Last response received, null included. Detail clicks read its databody by position; the rows
	 * show a copy of that same databody.
	 */
	private FloaterMyBottleBean bottleBean;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.fragment_mybottle, parent, false);
	}

	@Override
	protected void findViews() {
		recyclerView = (XRecyclerView) mRootView.findViewById(R.id.my_bottle_recy);
		sentButton = (Button) mRootView.findViewById(R.id.my_bottle_sent_but);
		sentText = (TextView) mRootView.findViewById(R.id.my_bottle_sent_text);
		sentImage = (ImageView) mRootView.findViewById(R.id.my_bottle_sent_image);
	}

	@Override
	protected void initData() {
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		adapter = new MyBottleAdapter();
		// No loading listener is registered either, so the list loads only from initData.
		recyclerView.setPullRefreshEnabled(false);
		sentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), FloaterWishActivity.class);
				// Stores "WishCount" as "0" before opening the wish screen.
				SpUtils.put(getActivity(), "WishCount", "0");
				startActivity(intent);
			}
		});

		adapter.setItemListener(new MyBottleAdapter.MyBottleItemListener() {
			@Override
			public void onItemClick(View view, int position) {

			}

			@Override
			public void onItemLongClick(View view, int position) {

			}

			@Override
			public void onDetailClick(View view, int position) {
				// Ignores taps until a response has been saved. Position indexes bottleBean's
				// databody, which holds the same items, in the same order, as the shown list.
				if (bottleBean != null) {
					Intent intent = new Intent(getActivity(), FloaterChorusListActivity.class);
					intent.putExtra("bottleId", bottleBean.getDatabody().get(position).getBottleId());
					intent.putExtra("singName", bottleBean.getDatabody().get(position).getSingName());
					intent.putExtra("lrcUrl", bottleBean.getDatabody().get(position).getLrcUrl());
					intent.putExtra("author", bottleBean.getDatabody().get(position).getAuthor());
					intent.putExtra("imageUrl", bottleBean.getDatabody().get(position).getImageUrl());
					// Sends a fixed "type" extra of "2" to the chorus list screen.
					intent.putExtra("type", "2");
					startActivity(intent);
				}
			}
		});
		loadBottles();
	}

	@Override
	protected void initListener() {
	}

	public void loadBottles() {
		BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
			@Override
			public void onDataSuccess(Object o) throws IOException {
				onBottlesLoaded((FloaterMyBottleBean) o);

			}

			public void onBottlesLoaded(FloaterMyBottleBean data) {
				// Saved even when null, so after an empty result the detail callback does nothing.
				bottleBean = data;
				// A null response counts as "no bottles". The list is hidden and the prompt reads
				// "You don't have a wish bottle yet, go throw one!"
				if (data == null) {
					recyclerView.setVisibility(View.GONE);
					sentButton.setVisibility(View.VISIBLE);
					sentText.setVisibility(View.VISIBLE);
					sentImage.setVisibility(View.VISIBLE);
					sentText.setText("你还没有心愿瓶呢，快去扔一个吧!");
				} else {
					// Each load builds a new list and hands it to the adapter instead of changing
					// the old one.
					bottles = new ArrayList<>();
					bottles.addAll(data.getDatabody());
					// Tells the adapter not to show counts in this list.
					adapter.setShowCounts(Boolean.valueOf(false));
					adapter.setData(mContext, bottles);
					// The adapter is attached here rather than in initData, so the list stays
					// without an adapter until data arrives.
					recyclerView.setAdapter(adapter);
				}
			}

			@Override
			public void onDataError(String msg) {
				ToastUtils.show(getActivity(), msg);
			}
		};
		RetrofitManager.getInstance().getUserBottlesByUserId(subscriber,UserUtils.getMD5Token(mContext),"2");
	}
}
