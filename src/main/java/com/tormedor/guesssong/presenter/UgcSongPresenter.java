/*
 * Serves two lists of user-made songs: a keyword search and a plain paged list for a group. Each
 * checks context and token first, reports failure with code -1 through its own error callback
 * (onSearchError or onError), and then sends a request tried up to three times. The two kinds keep
 * separate Disposables, so a new search cancels only a pending search, and a new list load cancels
 * only a pending list load. Both success paths hand groupId back to the callback along with the
 * data.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.guesssong.bean.UgcSearchSongBean;
import com.tormedor.guesssong.bean.UgcSongListBean;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

public class UgcSongPresenter {
    /**
     * Handle of the pending search request, replaced on each attempt.
     */
    private Disposable searchDisposable = null;
    /**
     * Handle of the pending list request, independent of the search handle.
     */
    private Disposable listDisposable = null;

    /**
     * May be null; every call site checks it before calling.
     */
    private UgcSongCallback callback;

    public UgcSongPresenter(UgcSongCallback callback) {
        this.callback = callback;
    }

    /**
     * 搜索好歌
     */
    public void searchSongs(Context context, String token, int groupId, int targetPage,String keyWord) {
        // Only context and token are checked. groupId, targetPage and keyWord are sent as given,
        // including an empty or null keyword.
        if(context == null) {
            if(callback != null) {
                callback.onSearchError(-1, "context == null");
            }
            return;
        }

        if(TextUtils.isEmpty(token)) {
            if(callback != null) {
                callback.onSearchError(-1, "token == null");
            }
            return;
        }


        // Starts attempt 1 of at most 3.
        searchSongsWithRetry(context, token, groupId, targetPage,keyWord, 3, 1);
    }

    private void searchSongsWithRetry(Context appContext, String token, int groupId, int targetPage,String keyWord, int maxTime, int time) {
        // Disposes only an earlier search still in flight; a list load is unaffected.
        if(this.searchDisposable != null && !this.searchDisposable.isDisposed()) {
            this.searchDisposable.dispose();
        }

        RetrofitManager.getInstance().searchUgcSong(new BaseProgressSubscriber(appContext, 3) {

            @Override
            public void onSubscribeFound(Disposable d) {
                searchDisposable = d;
            }

            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleSearchResult((UgcSearchSongBean) o);
            }

            @Override
            public void onDataError(String s) {
                // Attempts 1 and 2 retry with the same arguments. A failure on attempt 3 reports
                // "playgame failed" through onSearchError.
                if(time < maxTime) {
                    searchSongsWithRetry(appContext, token, groupId, targetPage, keyWord, maxTime, time + 1);
                }else {
                    if(callback != null) {
                        callback.onSearchError(-1, "playgame failed");
                    }
                }
            }

            public void handleSearchResult(UgcSearchSongBean searchSongBean){
                // A null bean is an error. A bean whose databody is null is not checked here, so
                // it is passed on as a null list.
                if(searchSongBean == null) {
                    if(callback != null) {
                        callback.onSearchError(-1, "bean.getDatabody() == null");
                    }
                    return;
                }

                if(callback != null) {
                    // hasNext is the inverse of the response's advise flag: advise false is
                    // reported as more results available. groupId fills the parameter that the
                    // interface names currentPage.
                    callback.onSearchResult(searchSongBean.getDatabody(),!searchSongBean.getAdvise(),groupId);
                }
            }
        }, token, groupId, targetPage,keyWord);
    }

    /**
     * 好歌列表
     */
    public void loadUgcSongList(Context context, String token, int groupId, int targetPage) {
        // Same checks as searchSongs, but errors go to onError instead of onSearchError.
        if(context == null) {
            if(callback != null) {
                callback.onError(-1, "context == null");
            }
            return;
        }

        if(TextUtils.isEmpty(token)) {
            if(callback != null) {
                callback.onError(-1, "token == null");
            }
            return;
        }


        loadUgcSongListWithRetry(context, token, groupId, targetPage, 3, 1);
    }

    private void loadUgcSongListWithRetry(Context appContext, String token, int groupId, int targetPage, int maxTime, int time) {
        // Disposes only an earlier list load still in flight; a pending search is unaffected.
        if(this.listDisposable != null && !this.listDisposable.isDisposed()) {
            this.listDisposable.dispose();
        }

        RetrofitManager.getInstance().getUgcSongList(new BaseProgressSubscriber(appContext, 3) {

            @Override
            public void onSubscribeFound(Disposable d) {
                listDisposable = d;
            }

            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleSongList((UgcSongListBean) o);
            }

            @Override
            public void onDataError(String s) {
                // Same retry rule as the search: the third failure reports through onError.
                if(time < maxTime) {
                    loadUgcSongListWithRetry(appContext, token, groupId, targetPage, maxTime, time + 1);
                }else {
                    if(callback != null) {
                        callback.onError(-1, "playgame failed");
                    }
                }
            }

            public void handleSongList(UgcSongListBean songListBean){
                // Unlike the search path, a null databody is also treated as an error here.
                if(songListBean == null || songListBean.getDatabody() == null) {
                    if(callback != null) {
                        callback.onError(-1, "bean.getDatabody() == null");
                    }
                    return;
                }

                if(callback != null) {
                    // groupId again fills the currentPage slot of the callback.
                    callback.onSongListLoaded(songListBean.getDatabody(),groupId);
                }
            }
        }, token, groupId, targetPage);
    }

    /**
     * Search errors and list errors arrive on different methods, so a caller can tell which
     * request failed.
     */
    public interface UgcSongCallback {
        void onError(int code,String msg);
        void onSongListLoaded(List<UgcSongListBean.DatabodyBean> dataBody, int currentPage);

        void onSearchResult(List<UgcSongListBean.DatabodyBean> searchSongBeans, boolean hasNext,int currentPage);

        void onSearchError(int errorCode, String errorMsg);

    }
}
