/*
 * Shows a paged song list from getFloaterSongsList and opens a song screen when a row is tapped.
 * initData creates the list and adapter, binds them to the XRecyclerView and loads page 1.
 * Pull-to-refresh and load-more then call httpGetData, which sends the current pageNum and the
 * category code read in findViews. The success callback either replaces or extends songBeanList,
 * which the adapter shares. The error callback steps pageNum back after a failed load-more.
 * Tapping a row reads the "Marked" preference to choose between the lyric screen and the wish
 * screen.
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

public class HotSongsFragment extends BaseFragments {
    private XRecyclerView xrecyclerview;
    private SelectSongAdapter songAdapter;
    /**
     * The same list instance is handed to SelectSongAdapter, so it is cleared or extended in place
     * and then announced with notifyDataSetChanged; replacing it with a new list would leave the
     * adapter showing the old one.
     */
    private List<SelectSongBean.DatabodyBean> songBeanList;
    /**
     * The page sent with the next request. It is 1-based and reset to 1 on refresh. It is advanced
     * before a load-more and rolled back when that load fails.
     */
    private int pageNum = 1;
    private int code;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_select_song, container, false);
    }

    @Override
    protected void findViews() {
        xrecyclerview = (XRecyclerView) mRootView.findViewById(R.id.xrecyclerview);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle. A
        // missing "code" key falls back to 1.
        code = getArguments().getInt("code", 1);//判断code:热门：1  喜欢：2
    }

    @Override
    protected void initListener() {

        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Only pageNum is reset here; the old rows stay on screen until the response
                // arrives and the success callback clears them.
                pageNum = 1;
                httpGetData(false);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request. For example, with pages 1 and 2 loaded
                // this asks for page 3, and a failure returns pageNum to 2.
                pageNum += 1;
                httpGetData(true);
            }
        });
        // songAdapter is created in initData, so initData must already have run before this
        // listener is attached.
        songAdapter.setOnItemClickListener(new SelectSongAdapter.OnSongClickListener() {
            @Override
            public void onItemClick(int postion) {
                if (songBeanList != null) {
                    // A missing "Marked" value counts as "1", so the lyric screen is the default.
                    // The cast assumes the preference was stored as a String.
                    if (((String) SpUtils.get(mContext, "Marked", "1")).equals("1")) {
                        // Marked 为 "1" 时打开歌词页面
                        Intent intent = new Intent(getActivity(), FloaterLrcActivity.class);
                        intent.putExtra("name", songBeanList.get(postion).getName());
                        intent.putExtra("author", songBeanList.get(postion).getAuthor());
                        intent.putExtra("lyricurl", songBeanList.get(postion).getLyricurl());
                        intent.putExtra("singId", songBeanList.get(postion).getSingId());
                        intent.putExtra("singCount", songBeanList.get(postion).getSingCount());
                        intent.putExtra("chorusTime", songBeanList.get(postion).getChorusTime());
                        intent.putExtra("singUrl",songBeanList.get(postion).getSingUrl());
                        intent.putExtra("duration", songBeanList.get(postion).getDuration());

                        intent.putExtra("imageUrl", songBeanList.get(postion).getImageUrl());     //歌曲封面url
                        intent.putExtra("singCount", songBeanList.get(postion).getSingCount());   //在唱多少人
                        startActivity(intent);
                    } else {
                        // 否则打开心愿页面
                        Intent intent = new Intent(getActivity(), FloaterWishActivity.class);
                        SpUtils.put(getActivity(), "WishCount", "2");
                        intent.putExtra("name", songBeanList.get(postion).getName());
                        intent.putExtra("author", songBeanList.get(postion).getAuthor());
                        intent.putExtra("lyricurl", songBeanList.get(postion).getLyricurl());
                        intent.putExtra("singId", songBeanList.get(postion).getSingId());
                        intent.putExtra("singCount", songBeanList.get(postion).getSingCount());

                        intent.putExtra("singUrl",songBeanList.get(postion).getSingUrl());
                        intent.putExtra("duration", songBeanList.get(postion).getDuration());

                        intent.putExtra("imageUrl", songBeanList.get(postion).getImageUrl());     //歌曲封面url
                        intent.putExtra("singCount", songBeanList.get(postion).getSingCount());   //在唱多少人

                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        songBeanList = new ArrayList<>();
        songAdapter = new SelectSongAdapter(mContext, songBeanList);
        xrecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        xrecyclerview.setRefreshProgressStyle(17);
        xrecyclerview.setLoadingMoreProgressStyle(2);
        xrecyclerview.setAdapter(songAdapter);
        httpGetData(false);
    }

    private void httpGetData(final boolean loadMore) {
        BaseProgressObservable<SelectSongBean> messageCodeBack = new BaseProgressObservable<SelectSongBean>(mContext) {
            @Override
            public void onDataSuccess(SelectSongBean floaterMyBottleBean) {
                // Called on every outcome so the refresh or load-more spinner stops whether or not
                // rows were added.
                xrecyclerview.refreshComplete();
                if (floaterMyBottleBean != null) {
                    // A refresh (loadMore false) replaces the list, while a load-more appends the
                    // new page after the rows already shown.
                    if (!loadMore) {
                        songBeanList.clear();
                    }
                    songBeanList.addAll(floaterMyBottleBean.getDatabody());
                    songAdapter.notifyDataSetChanged();
                    Log.e("zw--ada", songAdapter.getItemCount() + "------");
                } else {
                    // A null body is treated as the end of the data. A failed load-more undoes its
                    // page increment, so the next load-more asks for the same page again.
                    if (loadMore) {
                        pageNum -= 1;
                    }
                    ToastyUtils.success(mContext, "已经到底啦");
                }
            }

            @Override
            public void onDataError(String s) {
                // Also stops the spinner here, and rolls back pageNum only for load-more, because
                // a refresh already sits on page 1.
                xrecyclerview.refreshComplete();
                if (loadMore) {
                    pageNum -= 1;
                }
                ToastyUtils.success(getActivity(), s);

            }
        };
        // pageNum is read when the request is built, so the listeners must change it before
        // calling httpGetData, as they do.
        RetrofitManager.getInstance().getFloaterSongsList(messageCodeBack, UserUtils.getMD5Token(mContext), code, pageNum);
    }

}
