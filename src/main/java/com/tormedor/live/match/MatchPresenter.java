/*
 * Runs three network requests: a connect, and a disconnect request reported either as
 * finish-and-match-next or as exit. Each request reports its start, success and final failure to a
 * view callback. Each public start method calls a private request method with attempt 1 of 3. That
 * method builds a BaseProgressSubscriber and passes it, with the user's MD5 token, to
 * RetrofitManager, and the subscriber's error path calls the request method again with the next
 * attempt. The match and rematch requests share matchDisposable, so starting either one disposes
 * the other's pending request, while connect has its own disposable. The view is held only through
 * a SoftReference and is checked before every callback.
 */
package com.tormedor.live.match;

import android.content.Context;

import com.tormedor.bean.FunnyConnectBean;
import com.tormedor.bean.FunnyDisconnectBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.callback.ItemCallback;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.ref.SoftReference;

public class MatchPresenter {
    private final static String TAG = "MatchPresenter";
    /**
     * Holds the connect request's Disposable so that a new connect attempt disposes one that is
     * still running.
     */
    private Disposable connectDisposable;
    /**
     * Shared by requestMatch and requestRematch. Each attempt of either one disposes whatever is
     * stored here before it starts.
     */
    private Disposable matchDisposable;
    /**
     * Stays null when the constructor gets a null view, so every callback checks viewRef as well
     * as get(). A soft reference may also be cleared by the garbage collector when memory is
     * short.
     */
    private SoftReference<ItemCallback> viewRef;

    public MatchPresenter(ItemCallback view) {
        if (view != null) {
            viewRef = new SoftReference<>(view);
        }
    }

    /**
     * A null context does nothing and fires no view callback. Otherwise the request gets up to 3
     * attempts, numbered from 1.
     */
    public void startMatch(Context context, String gid, int type) {
        if (context != null)
            requestMatch(context, gid, type, 3, 1);
    }

    // Retries on error until attempt reaches maxAttempts; the view is only told about the first attempt's start
    private void requestMatch(final Context context, final String gid, final int type, final int maxAttempts, final int attempt) {
        if (context != null) {
            // On a retry this is normally the failed attempt's own Disposable. On a first attempt
            // it disposes a pending match or rematch.
            if (matchDisposable != null && !matchDisposable.isDisposed()) {
                matchDisposable.dispose();
            }
            BaseProgressSubscriber subscriber = new BaseProgressSubscriber(context) {
                @Override
                public void onDataSuccess(Object data) throws IOException {
                    onMatchDisconnected((FunnyDisconnectBean) data);
                }

                @Override
                public void onSubscribeFound(Disposable pd) {
                    // Stored here, and not taken from the getFunnyDisconnect call, so that later
                    // requests can dispose this one.
                    matchDisposable = pd;
                    if (attempt <= 1&&viewRef!=null&&viewRef.get()!=null) {
                        viewRef.get().onStartFinishCurrentAndMatchNext(gid);
                    }
                }

                public void onMatchDisconnected(FunnyDisconnectBean data) {
                    if(viewRef!=null&&viewRef.get()!=null){
                        viewRef.get().onFinishCurrentAndMatchNextSuccess(gid);
                    }
                }

                @Override
                public void onDataError(String message) {
                    // Retries at once, with no delay. For example, attempts 1 and 2 fail and
                    // retry, and the third failure goes to onFinishCurrentAndMatchNextFailed with
                    // -1 and the message.
                    if (attempt < maxAttempts) {
                        requestMatch(context, gid, type, maxAttempts, attempt + 1);
                    } else{
                        if(viewRef!=null&&viewRef.get()!=null){
                            viewRef.get().onFinishCurrentAndMatchNextFailed(-1, message, gid);
                        }
                    }
                }
            };
            // getMD5Token is called again on each attempt.
            RetrofitManager.getInstance().getFunnyDisconnect(subscriber, UserUtils.getMD5Token(context), gid, type);
        }
    }

    /**
     * Same null-context rule and 3-attempt budget as startMatch.
     */
    public void startRematch(Context context, String gid, int type) {
        if (context != null)
            requestRematch(context, gid, type, 3, 1);
    }

    /**
     * Same retry rule and same getFunnyDisconnect call as requestMatch. Only the view callbacks
     * differ. The final failure goes to onExitMatchFailed with -1.
     */
    private void requestRematch(final Context context, final String gid, final int type, final int maxAttempts, final int attempt) {
        if (context != null) {
            if (matchDisposable != null && !matchDisposable.isDisposed()) {
                matchDisposable.dispose();
            }
            BaseProgressSubscriber subscriber = new BaseProgressSubscriber(context) {
                @Override
                public void onDataSuccess(Object data) throws IOException {
                    onRematchDisconnected((FunnyDisconnectBean) data);
                }

                @Override
                public void onSubscribeFound(Disposable pd) {
                    // Writes the same field as requestMatch, so whichever of match and rematch
                    // starts later disposes the earlier one.
                    matchDisposable = pd;
                    if (attempt <= 1&&viewRef!=null&&viewRef.get()!=null) {
                        viewRef.get().onStartExitMatch(gid);
                    }
                }

                public void onRematchDisconnected(FunnyDisconnectBean data) {
                    if(viewRef!=null&&viewRef.get()!=null){
                        viewRef.get().onExitMatchSuccess(gid);
                    }
                }

                @Override
                public void onDataError(String message) {
                    if (attempt < maxAttempts) {
                        requestRematch(context, gid, type, maxAttempts, attempt + 1);
                    } else {
                       if(viewRef!=null&&viewRef.get()!=null){
                           viewRef.get().onExitMatchFailed(-1, message, gid);
                       }
                    }
                }
            };
            RetrofitManager.getInstance().getFunnyDisconnect(subscriber, UserUtils.getMD5Token(context), gid, type);
        }
    }

    /**
     * Connect takes no gid or type. A null context again does nothing.
     */
    public void startConnect(Context context) {
        if (context != null)
            requestConnect(context, 3, 1);
    }

    private void requestConnect(final Context context, final int maxAttempts, final int attempt) {
        if (context != null) {
            // Uses connectDisposable, so a connect never disposes a match or rematch request, and
            // they never dispose it.
            if (connectDisposable != null && !connectDisposable.isDisposed()) {
                connectDisposable.dispose();
            }
            BaseProgressSubscriber subscriber = new BaseProgressSubscriber(context, 3) {
                @Override
                public void onDataSuccess(Object data) throws IOException {
                    onConnectDone((FunnyConnectBean) data);
                }

                @Override
                public void onSubscribeFound(Disposable pd) {
                    // Stored so that the next connect attempt or a new startConnect disposes it.
                    connectDisposable = pd;
                    if (attempt <= 1&&viewRef!=null&&viewRef.get()!=null) {
                        viewRef.get().onStartMatchConnect();
                    }
                }

                public void onConnectDone(FunnyConnectBean data) {
                    if(viewRef!=null&&viewRef.get()!=null){
                        viewRef.get().onMatchConnectSuccess();
                    }
                }

                @Override
                public void onDataError(String message) {
                    // A third failure goes to onMatchConnectFailed with -1 and the message. Earlier
                    // failures only retry.
                    if (attempt < maxAttempts) {
                        requestConnect(context, maxAttempts, attempt + 1);
                    } else{
                        if(viewRef!=null&&viewRef.get()!=null){
                            viewRef.get().onMatchConnectFailed(-1, message);
                        }
                    }
                }
            };
            // Unlike the disconnect calls, getFunnyConnect takes only the token.
            RetrofitManager.getInstance().getFunnyConnect(subscriber, UserUtils.getMD5Token(context));
        }
    }
}
