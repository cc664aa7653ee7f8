/*
 * Fetches and changes a music list, identified by rid, through RetrofitManager, retrying failed
 * requests and reporting progress to a MusicListView. Each public call checks its input, then runs
 * a private retry method starting at attempt 1 of 3. A failed attempt calls that method again with
 * the attempt number raised, and only the last failure reaches the view. Load and change keep
 * separate Disposable fields, so a new request of one kind disposes the running one of the same
 * kind without touching the other. The view is held through a SoftReference, and every callback
 * checks that it is still present.
 */
package com.tormedor.musiclist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tormedor.bean.SingBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.musiclist.view.MusicListView;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.LogUtils;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.ref.SoftReference;

public class MusicListPresenter {
    /**
     * Null when the constructor got a null view, so every callback checks both the reference and
     * its referent.
     */
    private SoftReference<MusicListView> viewRef;
    private Disposable loadDisposable;
    private Disposable changeDisposable;

    private static final String TAG = "MusicListPresenter";

    public MusicListPresenter(MusicListView view) {
        if (view != null) {
            viewRef = new SoftReference<MusicListView>(view);
        }
    }

    public void loadMusicList(Context context, final String rid) {
        if (context == null || TextUtils.isEmpty(rid)) {
            return;
        }
        // Example: with maxAttempts 3, failures on attempts 1 and 2 each start the next attempt; a
        // failure on attempt 3 calls onLoadMusicListFailed with code -1 and the last server
        // message.
        loadMusicListWithRetry(context, rid, 3, 1);
    }

    private void loadMusicListWithRetry(final Context context, final String rid, final int maxAttempts, final int attempt) {
        if (context == null || TextUtils.isEmpty(rid)) {
            return;
        }
        // Disposing the previous subscription keeps a stale load, including an earlier attempt,
        // from delivering to the view after a newer one starts.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        RetrofitManager.getInstance().getFunnyMusicList(new BaseProgressSubscriber(context) {

            @Override
            public void onDataSuccess(Object o) throws IOException {
                handleSingBean((SingBean)o);
            }

            @Override
            public void onSubscribeFound(Disposable d) {
                loadDisposable = d;
                // Start is reported only on the first attempt, so retries do not make the view
                // show its loading state again.
                if (attempt <= 1 && viewRef != null && viewRef.get() != null) {
                    viewRef.get().onLoadMusicListStart(rid);
                }
            }

            public void handleSingBean(SingBean bean) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onLoadMusicListSuccess(rid, bean);
                }
            }

            @Override
            public void onDataError(String message) {
                if (attempt < maxAttempts) {
                    loadMusicListWithRetry(context, rid, maxAttempts, attempt + 1);
                    return;
                }
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onLoadMusicListFailed(-1, message, rid);
                }
            }
        }, UserUtils.getMD5Token(context), rid);
    }

    public void changeMusicList(Context context, String rid) {
        if (context == null) {
            return;
        }
        // Unlike loadMusicList, an empty rid is logged before returning.
        if (TextUtils.isEmpty(rid)) {
            LogUtils.log("MusicListPresenter requestChangeMusicList rid is empty");
            return;
        }
        changeMusicListWithRetry(context, rid, 3, 1);
    }

    private void changeMusicListWithRetry(final Context context, final String rid, final int maxAttempts, final int attempt) {
        // The same dispose-before-start rule as for loads, applied only to change requests.
        if (changeDisposable != null && !changeDisposable.isDisposed()) {
            changeDisposable.dispose();
        }
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(context) {

            @Override
            public void onDataSuccess(Object o) throws IOException {
                // The string payload is not used; success only tells the view which rid was
                // changed.
                handleChangeList((String)o);
            }

            @Override
            public void onSubscribeFound(Disposable d) {
                changeDisposable = d;
                if (attempt <= 1 && viewRef != null && viewRef.get() != null) {
                    viewRef.get().onChangeMusicListStart(rid);
                }
            }

            public void handleChangeList(String jsonBean) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onChangeMusicListSuccess(rid);
                }
            }

            @Override
            public void onDataError(String message) {
                // Example: attempts 1 and 2 retry; a failure on attempt 3 calls
                // onChangeMusicListFailed with code -1.
                if (attempt < maxAttempts) {
                    changeMusicListWithRetry(context, rid, maxAttempts, attempt + 1);
                    return;
                }
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onChangeMusicListFailed(-1, message, rid);
                }
            }
        };

        RetrofitManager.getInstance().changeFunnyMusicList(subscriber, UserUtils.getMD5Token(context), rid);
    }
}
