/*
 * Shows the paged list of liked songs, always requesting category 2 from getFloaterSongsList.
 * initData builds the shared list and adapter and loads page 1, and initListener then adds
 * refresh, load-more and row-tap handling on top of that adapter. httpGetData sends the current
 * pageNum. Its success callback replaces or appends rows, and its error callback undoes a
 * load-more's page step. A row tap opens the lyric screen with the song's details, or the wish
 * screen with no extras, depending on the "Marked" preference.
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
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastyUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectLikeSongFragment extends BaseFragments {
    private XRecyclerView xrecyclerview;
    private SelectSongAdapter songAdapter;
    /**
     * Shared by reference with songAdapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<SelectSongBean.DatabodyBean> songBeanList;
    /**
     * 1-based page index sent with each request. It is reset by refresh, raised by load-more and
     * lowered again when a load-more request fails.
     */
    private int pageNum = 1;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_select_song, container, false);
    }

    @Override
    protected void findViews() {
        xrecyclerview = (XRecyclerView) mRootView.findViewById(R.id.xrecyclerview);
    }

    @Override
    protected void initData() {
        songBeanList = new ArrayList<>();
        songAdapter = new SelectSongAdapter(mContext, songBeanList);
        xrecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        xrecyclerview.setAdapter(songAdapter);
        httpGetData(false);
    }

    private void httpGetData(final boolean loadMore) {
        BaseProgressObservable<SelectSongBean> messageCodeBack = new BaseProgressObservable<SelectSongBean>(mContext) {
            @Override
            public void onDataSuccess(SelectSongBean floaterMyBottleBean) {
                xrecyclerview.refreshComplete();
                // A null body leaves the list unchanged and does not roll back pageNum, unlike the
                // error path below.
                if (floaterMyBottleBean != null) {
                    // On a refresh the list is cleared again before the fresh page 1 rows are
                    // added, so repeated refreshes never duplicate rows.
                    if (!loadMore){
                        songBeanList.clear();
                    }
                    songBeanList.addAll(floaterMyBottleBean.getDatabody());
                    songAdapter.notifyDataSetChanged();
                    Log.e("zw--ada", songAdapter.getItemCount() + "------");
                }
            }

            @Override
            public void onDataError(String s) {
                xrecyclerview.refreshComplete();
                // For example, a failed request for page 4 returns pageNum to 3, so the next
                // load-more asks for page 4 again.
                if (loadMore) {
                    pageNum -= 1;
                }
                ToastyUtils.success(getActivity(), s);

            }
        };

        // The category is fixed at 2 here, whereas HotSongsFragment takes it from its arguments.
        RetrofitManager.getInstance().getFloaterSongsList(messageCodeBack, UserUtils.getMD5Token(mContext), 2, pageNum);
    }

    @Override
    protected void initListener() {

        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum =1;
                // The list is emptied and redrawn before the request is sent, so old rows
                // disappear at once rather than when the response arrives.
                songBeanList.clear();
                songAdapter.notifyDataSetChanged();
                httpGetData(false);
            }

            @Override
            public void onLoadMore() {
                pageNum += 1;
                httpGetData(true);
            }
        });

        // songAdapter exists only after initData, so this must run after initData.
        songAdapter.setOnItemClickListener(new SelectSongAdapter.OnSongClickListener() {
            @Override
            public void onItemClick(int postion) {
                if (songBeanList != null) {
                    // An absent "Marked" preference reads as "1" and opens the lyric screen. The
                    // stored value must be a String for the cast to hold.
                    if (((String) SpUtils.get(mContext, "Marked", "1")).equals("1")) {
                        // Marked 为 "1" 时打开歌词页面
                        Intent intent = new Intent(getActivity(), FloaterLrcActivity.class);
                        intent.putExtra("name",songBeanList.get(postion).getName());
                        intent.putExtra("author",songBeanList.get(postion).getAuthor());
                        intent.putExtra("lyricurl",songBeanList.get(postion).getLyricurl());
                        intent.putExtra("singId",songBeanList.get(postion).getSingId());
                        intent.putExtra("singCount",songBeanList.get(postion).getSingCount());
                        intent.putExtra("chorusTime",songBeanList.get(postion).getChorusTime());
                        intent.putExtra("singUrl",songBeanList.get(postion).getSingUrl());
                        intent.putExtra("duration",songBeanList.get(postion).getDuration());
                        startActivity(intent);

                    } else {
                        // 否则打开心愿页面
                        Intent intent = new Intent(getActivity(), FloaterWishActivity.class);
                        // Only the "WishCount" preference is set for this path; no song extras are
                        // added to the intent.
                        SpUtils.put(getActivity(),"WishCount","2");
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
