/*
 * Fetches a song list and sends a song-list change request for a given rid through
 * RetrofitManager, retrying each kind of request up to three attempts in total before reporting
 * failure. Each public method checks its input and hands off to a private overload that carries
 * the attempt counter, which the error callback re-enters with the counter increased by one.
 * Start, success and final-failure events are forwarded to a view listener held through a
 * SoftReference, so they are silently dropped once that listener has been collected. Each request
 * kind keeps its own Disposable, and every new attempt disposes the still-active one of the same
 * kind first.
 */
package com.tormedor.music.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.bean.SingBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.music.view.IMusicListViewListener;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.LogToFileUtils;

import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;

public class MusicListPresenter {

    private static final String TAG = "MusicListPresenter";

    private Disposable mGetMusicListDisposable;

    /**
     * The SoftReference lets the view be collected while a request is pending, so every callback
     * checks both the reference and get() before notifying.
     */
    private SoftReference<IMusicListViewListener> mViewListener;

    private Disposable mRequestChangeMusicListDisposable;

    /**
     * A null listener leaves mViewListener null, and every callback then skips notification while
     * the requests still run.
     */
    public MusicListPresenter(IMusicListViewListener viewListener) {
        if (viewListener != null) {
            mViewListener = new SoftReference<IMusicListViewListener>(viewListener);
        }
    }

    public void getMusicList(Context context, String rid) {
        if (context == null || TextUtils.isEmpty(rid)) {
            return;
        }

        // Attempts are counted from 1, so with maxTryTimes 3 attempts 1 and 2 retry on error and
        // attempt 3 reports the failure.
        int maxTryTimes = 3;
        int currentTryTime = 1;

        getMusicList(context, rid, maxTryTimes, currentTryTime);
    }

    private void getMusicList(final Context context, final String rid, final int maxTryTimes, final int currentTryTime) {
        if (context == null || TextUtils.isEmpty(rid)) {
            return;
        }

        // Disposes the previous list subscription, stored in onSubscribeFound, before a new one
        // starts, so an earlier request or attempt does not keep running beside the new one.
        if (null != mGetMusicListDisposable && !mGetMusicListDisposable.isDisposed()) {
            mGetMusicListDisposable.dispose();
        }

        BaseProgressObservable baseProgressObserver = new BaseProgressObservable<SingBean>(context) {

            @Override
            public void onSubscribeFound(Disposable d) {
                mGetMusicListDisposable = d;
                // Only the first attempt signals a start, so retries stay invisible to the view
                // until they succeed or finally fail.
                if (currentTryTime <= 1) {
                    if (mViewListener != null && mViewListener.get() != null) {
                        mViewListener.get().onStartGetSongList(rid);
                    }
                }
            }

            @Override
            public void onDataSuccess(SingBean singBean) {
                if (mViewListener != null && mViewListener.get() != null) {
                    mViewListener.get().onGetSongListSuccess(rid, singBean);
                }
            }

            @Override
            public void onDataError(String msg) {
                // Trace: an error on attempt 1 calls the overload with 2, and an error on 2 calls
                // it with 3; on 3 the check 3 < 3 fails, so onGetSongListFailed receives code -1
                // with the last message.
                if (currentTryTime < maxTryTimes) {
                    getMusicList(context, rid, maxTryTimes, currentTryTime+1);
                    return;
                }

                if (mViewListener != null && mViewListener.get() != null) {
                    mViewListener.get().onGetSongListFailed(-1, msg, rid);
                }
            }
        };

        // The request carries the MD5 token from UserUtils and the rid, and its outcome reaches
        // the view only through the overridden callbacks above.
        RetrofitManager.getInstance().funnyMusicList(baseProgressObserver, UserUtils.getMD5Token(context), rid);
    }

    public void requestChangeMusicList(Context context, String rid) {
        if (context == null) {
            return;
        }

        // Unlike getMusicList, an empty rid is written to the log file before returning.
        if (TextUtils.isEmpty(rid)) {
            LogToFileUtils.write(TAG + " requestChangeMusicList rid is empty");
            return;
        }

        int maxTryTimes = 3;
        int currentTryTime = 1;

        requestChangeMusicList(context, rid, maxTryTimes, currentTryTime);
    }

    /**
     * This overload does not re-check context and rid; the public method checks them once and
     * every retry passes the same values.
     */
    private void requestChangeMusicList(final Context context, final String rid, final int maxTryTimes, final int currentTryTime) {
        if (null != mRequestChangeMusicListDisposable && !mRequestChangeMusicListDisposable.isDisposed()) {
            mRequestChangeMusicListDisposable.dispose();
        }

        BaseProgressObservable<String> baseProgressObservable = new BaseProgressObservable<String>(context) {

            @Override
            public void onSubscribeFound(Disposable d) {
                mRequestChangeMusicListDisposable = d;
                // As with the list request, only attempt 1 tells the view that the change request
                // has started.
                if (currentTryTime <= 1) {
                    if (mViewListener != null && mViewListener.get() != null) {
                        mViewListener.get().onStartChangeMusicListRequest(rid);
                    }
                }
            }

            @Override
            public void onDataSuccess(String bean) {
                if (mViewListener != null && mViewListener.get() != null) {
                    mViewListener.get().onChangeMusicListRequestSuccess(rid);
                }
            }

            @Override
            public void onDataError(String msg) {
                // The retry rule matches getMusicList: three attempts in all, then
                // onChangeMusicListRequestFailed with code -1.
                if (currentTryTime < maxTryTimes) {
                    requestChangeMusicList(context, rid, maxTryTimes, currentTryTime+1);
                    return;
                }

                if (mViewListener != null && mViewListener.get() != null) {
                    mViewListener.get().onChangeMusicListRequestFailed(-1, msg, rid);
                }
            }
        };

        RetrofitManager.getInstance().changeFunnyMusicList(baseProgressObservable, UserUtils.getMD5Token(context), rid);
    }
}
