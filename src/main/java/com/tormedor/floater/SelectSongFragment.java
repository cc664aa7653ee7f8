/*
 * Paged song list like the default one, except that the list type sent to the server comes from
 * the "code" argument. Both tap targets, lyrics or wish, receive the song's details. initData
 * creates the shared list and adapter, sets the progress indicator styles and loads page 1.
 * initListener registers refresh, load-more and item-click handlers, and relies on the adapter
 * already existing. loadSongs replaces the list on refresh and appends on load more. A null
 * response shows a "reached the bottom" toast and leaves page as it is.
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

public class SelectSongFragment extends BaseFragments {

	private int page = 1;

	private XRecyclerView recyclerView;

	private SelectSongAdapter adapter;

	private List<SelectSongBean.DatabodyBean> songs;

	/**
	 * Read from the "code" argument, default 1, and sent as the type parameter on every request.
	 */
	private int requestCode;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.fragment_select_song, parent, false);
	}

	@Override
	protected void findViews() {
		recyclerView = (XRecyclerView) mRootView.findViewById(R.id.xrecyclerview);
		// getArguments() is used directly, so the fragment must be created with an arguments
		// Bundle.
		requestCode = (getArguments().getInt("code", 1));
	}

	@Override
	protected void initListener() {
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Refresh does not clear the list first; old rows stay until the response replaces
				// them in onSongsLoaded.
				page = 1;
				loadSongs(false);
			}

			@Override
			public void onLoadMore() {
				// Advanced before the request so loadSongs asks for the next page.
				page++;
				loadSongs(true);
			}
		});

		adapter.setOnItemClickListener(new SelectSongAdapter.OnSongClickListener() {
			@Override
			public void onItemClick(int position) {
				if (songs != null) {
					// "Marked" defaults to "1", which picks the lyrics screen.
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
						intent.putExtra("imageUrl", songs.get(position).getImageUrl());
						intent.putExtra("singCount", songs.get(position).getSingCount());
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), FloaterWishActivity.class);
						// The wish screen gets "WishCount" as "2" and the same song extras as the
						// lyrics screen, except chorusTime.
						SpUtils.put(getActivity(), "WishCount", "2");
						intent.putExtra("name", songs.get(position).getName());
						intent.putExtra("author", songs.get(position).getAuthor());
						intent.putExtra("lyricurl", songs.get(position).getLyricurl());
						intent.putExtra("singId", songs.get(position).getSingId());
						intent.putExtra("singCount", songs.get(position).getSingCount());
						intent.putExtra("singUrl", songs.get(position).getSingUrl());
						intent.putExtra("duration", songs.get(position).getDuration());
						intent.putExtra("imageUrl", songs.get(position).getImageUrl());
						intent.putExtra("singCount", songs.get(position).getSingCount());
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
		recyclerView.setRefreshProgressStyle(17);
		recyclerView.setLoadingMoreProgressStyle(2);
		recyclerView.setAdapter(adapter);
		loadSongs(false);
	}

	private void loadSongs(final boolean isLoadMore) {
		BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
			@Override
			public void onDataSuccess(Object o) throws IOException {
				onSongsLoaded((SelectSongBean) o);
			}

			public void onSongsLoaded(SelectSongBean data) {
				// Stops the active indicator whether or not data came back.
				recyclerView.refreshComplete();
				if (data != null) {
					if (!isLoadMore) {
						// Only a refresh or the first load empties the list; load-more keeps the
						// existing rows and appends.
						songs.clear();
					}
					songs.addAll(data.getDatabody());
					adapter.notifyDataSetChanged();
					Log.e("zw--ada",adapter.getItemCount()+"------");
				}else{
					// Shows "已经到底啦" ("reached the bottom"). page is not rolled back here: if page
					// 4 comes back null, page stays 4 and the next scroll asks for 5.
					ToastUtils.show(mContext, "已经到底啦");
				}
			}

			@Override
			public void onDataError(String msg) {
				recyclerView.refreshComplete();
				if (isLoadMore) {
					// A failed load-more undoes its page++, for example 3 back to 2, so the next
					// scroll retries page 3.
					page--;
				}
				ToastUtils.show(getActivity(), msg);
			}

		};
		// Sends requestCode as the type and the current page, with the user's MD5 token.
		RetrofitManager.getInstance().getFloaterSongsList(subscriber, UserUtils.getMD5Token(mContext), requestCode, page);
	}


}
