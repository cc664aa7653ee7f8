/*
 * Lists UGC songs page by page and switches to search results as the user types. onCreate creates
 * UgcSongPresenter and requests page 1 of 20 songs. The presenter answers through onSongListLoaded
 * or onError, and both update the shared paging fields pageNo, hasMore and isLoading. The scroll
 * listener reads those fields to request the next page once the final item is fully in view, but
 * only while mode is 1. The search button sets mode to 2, and after that each non-empty edit sends
 * a search whose results replace the list's adapter; tapping a song in either list opens
 * MyVideoActivity.
 */
package com.tormedor.guesssong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.adapter.UgcSearchAdapter;
import com.tormedor.guesssong.adapter.UgcSongListAdapter;
import com.tormedor.guesssong.bean.UgcSongListBean;
import com.tormedor.guesssong.config.GuessSongConstants;
import com.tormedor.guesssong.presenter.UgcSongPresenter;
import com.tormedor.guesssong.ui.holder.UgcSongListHolder;
import com.tormedor.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 这是一个歌曲的列表，可滑动，有一个搜索按钮，展开后可根据搜索条件进行歌曲搜索
 */
public class UgcSelectAndSearchSongActivity extends BaseActivity implements View.OnClickListener, UgcSongPresenter.UgcSongCallback,UgcSongListHolder.SongClickListener{

    private static final String TAG = "UgcSelectAndSearchSongActivity";

    private RecyclerView recyclerView;
    private UgcSongListAdapter songListAdapter;
    private UgcSearchAdapter searchSongAdapter;

    private ImageView backImage;
    private TextView searchButton;
    private View searchInputZone;//输入的搜索词框
    private EditText searchEditText;//搜索框
    private TextView searchSongTitle;
    private UgcSongPresenter presenter;

    //用于分页
    private static final int PAGE_SIZE = 20;
    /**
     * Last page requested; raised just before a load-more request and lowered again in onError if
     * that request fails.
     */
    private int pageNo = 1;
    /**
     * Cleared once a later page comes back short or empty; the scroll listener needs both this
     * field and the adapter's own hasMore() to be true before it pages.
     */
    private boolean hasMore = true;
    /**
     * Set while a load-more request is in flight, so that further idle scroll events don't ask for
     * yet another page.
     */
    private boolean isLoading = false;

    private int mode = 1;
    // 1代表 选择模式， 2 代表搜索模式
    private static final int TYPE_REFRESH = 1;
    private static final int TYPE_LOAD_MORE = 2;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_ugc_select_and_search_song;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * 展示搜索框
     */
    private void showSearchInput(){
        searchInputZone.setVisibility(View.VISIBLE);
        searchSongTitle.setVisibility(View.GONE);
        searchEditText.requestFocus();
        // Switching to mode 2 makes the scroll listener return early, so the song list stops
        // paging.
        mode = 2;
    }

    /**
     * 加载数据
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UgcSongPresenter(this);
        // First page of the list; its result arrives in onSongListLoaded with pageNo 1, which
        // replaces the adapter's songs.
        presenter.loadUgcSongList(this, UserUtils.getMD5Token(this), pageNo, PAGE_SIZE);
    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.back_img);
        backImage.setOnClickListener(this);

        searchButton = (TextView) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);

        searchInputZone = findViewById(R.id.search_input_zone);
        searchSongTitle = (TextView) findViewById(R.id.search_song_title);
        searchEditText = (EditText) findViewById(R.id.edittext);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sends no request; any other change, so once per keystroke, searches
                // page 1 with up to 50 results.
                if(!TextUtils.isEmpty(s.toString())){
                    if(presenter != null)
                        presenter.searchSongs(UgcSelectAndSearchSongActivity.this, UserUtils.getMD5Token(CBApp.getAppContext()),
                            1, 50, s.toString());
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        songListAdapter = new UgcSongListAdapter();

        songListAdapter.setListener(this);
        recyclerView.setAdapter(songListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //搜索模式就不用分页加载了
                if (mode==2){
                    return;
                }
                if (songListAdapter.hasMore() && newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // With 21 items, position 19 fully visible takes this branch and position 20
                    // takes the load-more branch below.
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 2) {
                        //倒数第二项完全可见时，把列表底部的空隙滚回去
                        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        View lastView = layoutManager.findViewByPosition(lastVisibleItemPosition);
                        if (lastView != null) {
                            // Gap between the bottom of the last fully visible item and the list's
                            // inner bottom edge. For example, a list bottom of 1800, padding 0 and
                            // an item bottom of 1650 give 150, and scrolling by -150 moves the
                            // content down to close the gap. The scroll is skipped when the first
                            // item is fully visible, because the list is then already at its top.
                            int i = recyclerView.getBottom() - recyclerView.getPaddingBottom() - lastView.getBottom();
                            if (i > 0 && firstCompletelyVisibleItemPosition != 0) {
                                recyclerView.smoothScrollBy(0, -i);
                            }
                        }
                    } else if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                        // Reaching the last position only requests more while the previous page
                        // came back full.
                        if (hasMore) {
                            isLoading = true;
                            songListAdapter.setFooterState(1);
                            pageNo++;
                            presenter.loadUgcSongList(UgcSelectAndSearchSongActivity.this, UserUtils.getMD5Token(UgcSelectAndSearchSongActivity.this), pageNo, PAGE_SIZE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.search_btn:
                showSearchInput();
                break;

        }
    }

    @Override
    public void onError(int code, String message) {
        ToastUtils.showToast(this, getString(R.string.server_error));
        if (isLoading) {
            isLoading = false;
            // Undoes the increment made before the failed request, so the next scroll to the end
            // asks for the same page again; a failed page 3 leaves pageNo at 2. A failed first
            // load only shows the toast, because that request never sets isLoading.
            pageNo--;
            songListAdapter.setFooterState(2);
        }
    }

    @Override
    public void onSongListLoaded(List<UgcSongListBean.DatabodyBean> songList, int pageNo) {
            // The parameter shadows the field and is the page number the presenter reports; page 1
            // replaces the whole list instead of appending to it.
            if (pageNo == 1) {
                songListAdapter.setSongs(songList);
                songListAdapter.notifyDataSetChanged();
                hasMore = true;
            } else if (songList == null || songList.isEmpty()) {
                //加载完了的情况
                songListAdapter.setFooterState(3);
                hasMore = false;
            } else { //这里是加载更多
                Log.d("UgcSelectAndSearchSongActivity", "devTest onUgcGetSongListSuccess songList.size() == " + songList.size() + " pageNo == " + pageNo);
                songListAdapter.addSongs(songList);
                songListAdapter.notifyDataSetChanged();
                // A page shorter than PAGE_SIZE is taken as the last one; for example, 7 songs on
                // page 3 sets hasMore to false.
                if (songList.size() < PAGE_SIZE) {
                    songListAdapter.setFooterState(3);
                    hasMore = false;
                } else {
                    songListAdapter.setFooterState(2);
                    hasMore = true;
                }
            }
            // Reached on every branch, so each successful response lets the scroll listener
            // request again.
            isLoading = false;
    }

    /**
     * 接收到搜索结果的刷新
     * @param results
     * @param isSearching
     * @param stype
     */
    @Override
    public void onSearchResult(List<UgcSongListBean.DatabodyBean> results, boolean isSearching, int stype) {

        // A new search adapter is built for each result and swapped into the RecyclerView;
        // songListAdapter and its paging fields stay as they were.
        searchSongAdapter = new UgcSearchAdapter();
        searchSongAdapter.setListener(this);
        searchSongAdapter.setSearching(isSearching);
        searchSongAdapter.setResults(results);
        recyclerView.setAdapter(searchSongAdapter);

    }

    @Override
    public void onSearchError(int code, String message) {
        ToastUtils.showToast(this, getString(R.string.server_error));
    }

    @Override
    public void onSongClick(UgcSongListBean.DatabodyBean bean) {
        // Null items are ignored; otherwise the song's sing name is passed to MyVideoActivity
        // under the key SING_NAME.
        if (bean != null){
            Intent intent = new Intent(UgcSelectAndSearchSongActivity.this, MyVideoActivity.class);
            intent.putExtra("SING_NAME", bean.getSingName());
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteMyVideo(GuessSongConstants.StageInfo info){
        // Any non-null StageInfo posted on the event bus closes this screen, delivered on the main
        // thread.
        if (info != null){
            finish();
        }

    }

}
