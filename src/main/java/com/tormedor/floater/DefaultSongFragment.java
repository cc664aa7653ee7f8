/*
 * Shows a paged, pull-to-refresh list of songs from the server in an XRecyclerView, and opens
 * another screen when a song is tapped. initData creates the songs list and adapter and loads page
 * 1. initListener registers refresh, load-more and item-click handlers, so the adapter must
 * already exist when it runs. loadSongs requests the current page, and its subscriber either
 * replaces the list (refresh) or appends to it (load more) in place, so the adapter, which reads
 * the same list, sees the change after notifyDataSetChanged.
 */
package com.tormedor.floater;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.SelectSongBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DefaultSongFragment extends BaseFragments {

	/**
	 * 1-based page number. It is raised before each load-more request and lowered again when that
	 * request fails or returns null.
	 */
	private int page = 1;

	private XRecyclerView recyclerView;

	private SelectSongAdapter adapter;

	/**
	 * The adapter holds this exact list instance, so it must be changed in place with clear and
	 * addAll, never reassigned.
	 */
	private List<SelectSongBean.DatabodyBean> songs;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.fragment_select_song, parent, false);
	}

	@Override
	protected void findViews() {
		recyclerView = (XRecyclerView) mRootView.findViewById(R.id.xrecyclerview);

	}

	@Override
	protected void initListener() {
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and empties the rows at once, so old songs disappear
				// before the new page arrives.
				page = 1;
				songs.clear();
				adapter.notifyDataSetChanged();
				loadSongs(false);
			}

			@Override
			public void onLoadMore() {
				// Advanced before the request so loadSongs sends the next page; after page 3 is
				// shown, this sends 4.
				page++;
				loadSongs(true);
			}
		});

		adapter.setOnItemClickListener(new SelectSongAdapter.OnSongClickListener() {
			@Override
			public void onItemClick(int position) {
				if (songs != null) {
					// "Marked" defaults to "1" when nothing is stored, so a fresh install goes to
					// the lyrics screen.
					String mark = (String) SpUtils.get(mContext, "Marked", "1");
					if (mark.equals("1")) {
						Intent intent = new Intent(getActivity(), FloaterLrcActivity.class);
						intent.putExtra("name", songs.get(position).getName());
						intent.putExtra("author", songs.get(position).getAuthor());
						intent.putExtra("lyricurl", songs.get(position).getLyricurl());
						intent.putExtra("singId", songs.get(position).getSingId());
						intent.putExtra("singCount", songs.get(position).getSingCount());
						intent.putExtra("chorusTime", songs.get(position).getChorusTime());
						intent.putExtra("singUrl", songs.get(position).getSingUrl());
						intent.putExtra("duration", songs.get(position).getDuration());
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), FloaterWishActivity.class);
						// The wish screen is opened with "WishCount" stored as "2" and no song
						// extras.
						SpUtils.put(getActivity(), "WishCount", "2");
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		songs = new ArrayList<>();
		adapter = new SelectSongAdapter(mContext, songs);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.setAdapter(adapter);
		loadSongs(false);
	}

	/**
	 * isLoadMore decides two things: whether a result is appended (true) or replaces the list
	 * (false), and whether page is rolled back on failure.
	 */
	private void loadSongs(final boolean isLoadMore) {
		BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
			@Override
			public void onDataSuccess(Object o) throws IOException {
				onSongsLoaded((SelectSongBean) o);
			}

			public void onSongsLoaded(SelectSongBean data) {
				// Stops the refresh or load-more indicator on every success path, whether or not
				// data came back.
				recyclerView.refreshComplete();
				if (data != null) {
					if (!isLoadMore) {
						songs.clear();
					}
					songs.addAll(data.getDatabody());
					adapter.notifyDataSetChanged();
					Log.e("zw--ada",adapter.getItemCount()+"------");
				} else if (isLoadMore) {
					page--;
				}
			}

			@Override
			public void onDataError(String msg) {
				recyclerView.refreshComplete();
				if (isLoadMore) {
					// Same rollback on a network or server error; a failed refresh leaves page at
					// 1.
					page--;
				}
				ToastUtils.show(getActivity(), msg);
			}

		};
		// Sends the current page with a fixed type argument of 2 and the user's MD5 token.
		RetrofitManager.getInstance().getFloaterSongsList(subscriber, UserUtils.getMD5Token(mContext), 2, page);
	}

}
