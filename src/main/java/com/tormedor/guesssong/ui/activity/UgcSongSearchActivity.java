/*
 * Lets the user search songs, shows the results in one of two lists inside a state layout,
 * previews a song's audio with a single shared MediaPlayer and opens a lyrics screen for a tapped
 * row. A non-blank search shows loading and asks UgcSongPresenter for results. onSearchResult
 * fills the success list when results exist, or the empty-state list otherwise, and sets
 * isSuccessMode to match. Preview taps in either list go through playPreview, which reuses the one
 * player, so starting a preview replaces whatever was playing. onPause and a new search stop
 * playback and reset the current list's selection, and onDestroy releases the player.
 */
package com.tormedor.guesssong.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.adapter.SelectorSongListAdapter;
import com.tormedor.guesssong.bean.UgcSongListBean;
import com.tormedor.guesssong.presenter.UgcSongPresenter;
import com.tormedor.guesssong.ui.view.StateLayout;
import com.tormedor.utils.ClickUtils;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

public class UgcSongSearchActivity extends BaseActivity implements View.OnClickListener, UgcSongPresenter.UgcSongCallback {
    private MediaPlayer mediaPlayer;
    /**
     * True while a preview started from the success list is counted as playing; it is cleared on
     * completion, on stop, on pause and on a new search.
     */
    private boolean successPlaying = false;
    private boolean emptyPlaying = false;
    private UgcSongPresenter songPresenter;
    private EditText searchEditText;
    private SelectorSongListAdapter successAdapter;
    private SelectorSongListAdapter emptyAdapter;
    private RecyclerView successRecyclerView;
    private RecyclerView emptyRecyclerView;
    /**
     * Rows last previewed in each list. The negative starting values match no adapter position, so
     * the first child tap on any row in either list starts playback.
     */
    private int successPlayingPosition = -101;
    private int emptyPlayingPosition = -102;
    /**
     * Set only by onSearchResult; it decides which list's flags playPreview, onPause and the
     * search button update.
     */
    private boolean isSuccessMode = false;
    /**
     * Set by onPause and cleared by each preview tap. It is checked when preparation finishes, so
     * a preview that becomes ready after the activity paused does not start.
     */
    private boolean paused = false;
    private StateLayout stateLayout;
    private View emptyView;
    private View successView;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_ugc_song_search;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        mediaPlayer = new MediaPlayer();
        // A track that ends on its own clears both playing flags, so the next tap on the same row
        // replays it instead of trying to stop it.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                successPlaying = false;
                emptyPlaying = false;
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search_songs).setOnClickListener(this);
        searchEditText = findViewById(R.id.edittext);
        searchEditText.setFocusable(true);
        stateLayout = findViewById(R.id.state_layout);
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_songs_list_empty, null);
        successView = LayoutInflater.from(mContext).inflate(R.layout.layout_song_list_success, null);
        emptyRecyclerView = emptyView.findViewById(R.id.rv_empty_list);
        successRecyclerView = successView.findViewById(R.id.rv_song_list_success);
        stateLayout.setEmptyView(emptyView);
        stateLayout.setSuccessView(successView);
        stateLayout.attachSuccessView();
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        successRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start with no data and are filled only through replaceData in the result
        // callbacks.
        emptyAdapter = new SelectorSongListAdapter(R.layout.layout_ugc_select_song_item, null);
        successAdapter = new SelectorSongListAdapter(R.layout.layout_ugc_select_song_item, null);
        emptyRecyclerView.setAdapter(emptyAdapter);
        successRecyclerView.setAdapter(successAdapter);
        emptyRecyclerView.setNestedScrollingEnabled(false);
        songPresenter = new UgcSongPresenter(this);
        // Reloading from the error view repeats a search with the same paging arguments as the
        // search button, but with a single-space keyword instead of the typed text.
        stateLayout.setOnReloadListener(new StateLayout.ReloadListener() {
            @Override
            public void onReload() {
                songPresenter.searchSongs(mContext, UserUtils.getMD5Token(mContext), 1, 50, " ");
            }
        });
        // Tapping a whole row opens the lyrics page; tapping a child view inside the row toggles
        // its audio preview.
        emptyRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                openLrcPage((UgcSongListBean.DatabodyBean) emptyAdapter.getItem(position));
            }
        });
        // Toggle example: tapping row 3 first starts it because 3 differs from the stored
        // position. Tapping 3 again while it plays stops it. A third tap plays it again because
        // the playing flag is now false. If the flag is set but the player is not yet playing, for
        // example still preparing, the tap only selects the row.
        emptyRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickUtils.isFastDoubleClick()) {
                    emptyAdapter.setSelectedPosition(position);
                    // Clearing paused lets this preview start when preparation finishes after an
                    // earlier onPause.
                    paused = false;
                    if (emptyPlayingPosition != position) {
                        playPreview(emptyAdapter, position);
                    } else {
                        if (emptyPlaying) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                emptyPlaying = false;
                            }
                        } else {
                            playPreview(emptyAdapter, position);
                        }
                    }
                }
            }
        });
        // Same handlers as the empty list, but for the success list, with its own stored position
        // and flag.
        successRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                openLrcPage((UgcSongListBean.DatabodyBean) successAdapter.getItem(position));
            }
        });
        successRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickUtils.isFastDoubleClick()) {
                    successAdapter.setSelectedPosition(position);
                    paused = false;
                    if (successPlayingPosition != position) {
                        playPreview(successAdapter, position);
                    } else {
                        if (successPlaying) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                successPlaying = false;
                            }
                        } else {
                            playPreview(successAdapter, position);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key acts like the back icon: finish with the fade transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // back
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                break;
            case R.id.tv_search_songs:
                // Debounced through ClickUtils so a rapid second tap does not start another
                // search.
                if (!ClickUtils.isFastDoubleClick()) {
                    // search
                    if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        ToastUtils.showToast(mContext, "搜索不能为空");
                        return;
                    }
                    // Stops playback and resets the current list's toggle and selection before
                    // loading, so no preview keeps playing for rows that are about to be replaced.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    if (isSuccessMode) {
                        successPlaying = false;
                        successAdapter.setToggled(true);
                        successAdapter.setSelectedPosition(-99);
                    } else {
                        emptyPlaying = false;
                        emptyAdapter.setToggled(true);
                        emptyAdapter.setSelectedPosition(-100);
                    }
                    stateLayout.showLoading();
                    songPresenter.searchSongs(mContext, UserUtils.getMD5Token(mContext), 1, 50, searchEditText.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onSongListLoaded(List<UgcSongListBean.DatabodyBean> list, int pages) {
        // Unlike onSearchResult, this always shows the success view, even for an empty list, and
        // leaves isSuccessMode unchanged.
        successAdapter.replaceData(list);
        stateLayout.showSuccessView();
    }

    @Override
    public void onError(int errorCode, String error) {

    }

    @Override
    public void onSearchResult(List<UgcSongListBean.DatabodyBean> list, boolean isNotEmpty, int searchPages) {
        // The presenter's flag picks the list: true fills and shows the success list, and false
        // fills the empty-state list, whose rows can still be previewed and opened.
        if (isNotEmpty) {
            isSuccessMode = true;
            successAdapter.replaceData(list);
            stateLayout.showSuccessView();
        } else {
            isSuccessMode = false;
            emptyAdapter.replaceData(list);
            stateLayout.showEmptyView();
        }
    }


    @Override
    public void onSearchError(int errorCode, String url) {
        stateLayout.showErrorView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        paused = true;
        if (isSuccessMode) {
            successPlaying = false;
            successAdapter.setToggled(true);
            successAdapter.setSelectedPosition(-99);
        } else {
            emptyPlaying = false;
            emptyAdapter.setToggled(true);
            emptyAdapter.setSelectedPosition(-100);
        }
    }

    @Override
    protected void onDestroy() {
        // A released player cannot be reused, so the field is nulled; any later call on it in this
        // activity would fail.
        super.onDestroy();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Loads the row's mp3 URL into the shared player and prepares it asynchronously; playback
     * starts in onPrepared unless the activity paused in the meantime. reset comes first so
     * setDataSource is accepted whatever state the last preview left the player in. The position
     * and flag are recorded for the list chosen by isSuccessMode, not by the adapter argument.
     * They are recorded only when setDataSource does not throw; on IOException the stack trace is
     * printed and the old values stay.
     */
    private void playPreview(SelectorSongListAdapter adapter, int position) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(((UgcSongListBean.DatabodyBean) adapter.getItem(position)).getMp3url());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!paused) {
                        mp.start();
                    }
                }
            });
            if (isSuccessMode) {
                successPlayingPosition = position;
                successPlaying = true;
            } else {
                emptyPlayingPosition = position;
                emptyPlaying = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Debounced. The row's bean travels under the ugc_song_entry key, so UgcLrcActivity must read
     * it back with that same key.
     */
    private void openLrcPage(UgcSongListBean.DatabodyBean songEntry) {
        if (!ClickUtils.isFastDoubleClick()) {
            Intent intent = new Intent(this, UgcLrcActivity.class);
            intent.putExtra("ugc_song_entry", songEntry);
            startActivity(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's on-screen bounds: for an EditText at left 40 with
     * width 200, x 250 counts as outside because 250 > 240. Returns false when nothing has focus
     * or the focused view is not an EditText, which also keeps the caller from touching a null
     * view.
     */
    private boolean isTouchOutside(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            int left = l[0], top = l[1];
            return event.getX() < left || event.getX() > left + v.getWidth() || event.getY() < top || event.getY() > top + v.getHeight();
        }
        return false;
    }

}
