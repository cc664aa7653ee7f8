/*
 * Runs three network flows for match mode, each retried and reported to a view listener:
 * connecting to matching, ending the current match to move to the next, and leaving match mode.
 * Each public method forwards to a private overload that allows three attempts. A failed attempt
 * calls the overload again with the attempt number raised, and only the last failure reaches the
 * listener. The two disconnect flows share one disposable and one endpoint, so starting either
 * disposes whichever disconnect request is still pending.
 */
package com.tormedor.tiki.presenter;

import android.content.Context;

import com.tormedor.bean.FunnyConnectBean;
import com.tormedor.bean.FunnyDisconnectBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.tiki.view.IMatchViewListener;

import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;

public class MatchPresenter{

    private static final String TAG = "MatchPresenter";

    /**
     * Kept so that a new connect attempt can dispose the previous subscription before it
     * subscribes again.
     */
    private Disposable mFunnyConnectDisposable;
    /**
     * Shared by the finish flow and the exit flow, so whichever of them starts last disposes the
     * other's pending request.
     */
    private Disposable mFunnyDisconnectDisposable;

    /**
     * Held softly so the presenter does not keep the view alive. Every callback checks both the
     * reference and its referent, because the reference stays null when the constructor gets null
     * and the referent can be cleared later.
     */
    private SoftReference<IMatchViewListener> mMatchViewListener;

    /**
     * A null listener leaves the reference null, and every listener callback is then skipped.
     */
    public MatchPresenter(IMatchViewListener matchViewListener){
        if(matchViewListener != null){
            mMatchViewListener = new SoftReference<>(matchViewListener);
        }
    }

    public void finishCurrentAndNextMatch(final Context context, final String rid, final int status){
        if(context != null){
            finishCurrentAndNextMatch(context, rid, status, 3, 1);
        }
    }

    /**
     * Attempts count from 1. For example, attempt 1 fails and calls attempt 2, and attempt 2 fails
     * and calls attempt 3. A failure at attempt 3 goes to onFinishCurrentAndMatchNextFailed,
     * because 3 is not below 3.
     */
    private void finishCurrentAndNextMatch(final Context context, final String rid, final int status, final int maxTryTimes, final int currentTryTime){
        if(context != null){

            if(mFunnyDisconnectDisposable != null && !mFunnyDisconnectDisposable.isDisposed()){
                mFunnyDisconnectDisposable.dispose();
            }

            BaseProgressObservable<FunnyDisconnectBean> funnyDisConnectBack = new BaseProgressObservable<FunnyDisconnectBean>(context) {
                @Override
                public void onSubscribeFound(Disposable d) {
                    mFunnyDisconnectDisposable = d;
                    // Only the first attempt announces the start, so retries stay silent to the
                    // view.
                    if(currentTryTime <= 1){
                        if(mMatchViewListener != null && mMatchViewListener.get() != null){
                            mMatchViewListener.get().onStartFinishCurrentAndMatchNext(rid);
                        }
                    }
                }

                @Override
                public void onDataSuccess(FunnyDisconnectBean dataBean) {

                    if(mMatchViewListener != null && mMatchViewListener.get() != null){
                        mMatchViewListener.get().onFinishCurrentAndMatchNextSuccess(rid);
                    }
                }

                @Override
                public void onDataError(String errorMessage) {

                    if(currentTryTime < maxTryTimes){
                        finishCurrentAndNextMatch(context, rid, status, maxTryTimes, currentTryTime + 1);
                    }else if(mMatchViewListener != null && mMatchViewListener.get() != null){
                        // The error code is always -1; only the message comes from the failed
                        // request.
                        mMatchViewListener.get().onFinishCurrentAndMatchNextFailed(-1, errorMessage, rid);
                    }

                }
            };

            // The token is derived again from the context on every attempt, and status is passed
            // through unchanged.
            RetrofitManager.getInstance().
                    getFunnyDisconnect(funnyDisConnectBack, UserUtils.getMD5Token(context), rid, status);
        }
    }


    public void exitMatchMode(final Context context, final String rid, final int status){
        if(context != null){
            exitMatchMode(context, rid, status, 3, 1);
        }
    }

    /**
     * Uses the same retry pattern and the same disconnect endpoint with the same arguments as the
     * finish flow; only the listener callbacks differ.
     */
    private void exitMatchMode(final Context context, final String rid, final int status, final int maxTryTimes, final int currentTryTimes){
        if(context != null){

            if(mFunnyDisconnectDisposable != null && !mFunnyDisconnectDisposable.isDisposed()){
                mFunnyDisconnectDisposable.dispose();
            }

            BaseProgressObservable<FunnyDisconnectBean> funnyDisConnectBack = new BaseProgressObservable<FunnyDisconnectBean>(context) {

                @Override
                public void onSubscribeFound(Disposable d) {
                    mFunnyDisconnectDisposable = d;
                    if(currentTryTimes <= 1){
                        if(mMatchViewListener != null && mMatchViewListener.get() != null){
                            mMatchViewListener.get().onStartExitMatch(rid);
                        }
                    }
                }

                @Override
                public void onDataSuccess(FunnyDisconnectBean dataBean) {

                    if(mMatchViewListener != null && mMatchViewListener.get() != null){
                        mMatchViewListener.get().onExithMatchSuccess(rid);
                    }
                }

                @Override
                public void onDataError(String errorMessage) {

                    if(currentTryTimes < maxTryTimes){
                        exitMatchMode(context, rid, status,  maxTryTimes, currentTryTimes + 1);
                    }else if(mMatchViewListener != null && mMatchViewListener.get() != null){
                        mMatchViewListener.get().onExitMatchFailed(-1, errorMessage, rid);
                    }
                }
            };

            RetrofitManager.getInstance().
                    getFunnyDisconnect(funnyDisConnectBack, UserUtils.getMD5Token(context), rid, status);
        }
    }

    public void startMatchConnect(Context context){
        if(context != null){
            startMatchConnect(context, 3, 1);
        }
    }

    /**
     * Retries like the disconnect flows but has its own disposable, so a connect request is never
     * disposed by a disconnect flow.
     */
    private void startMatchConnect(final Context context, final int maxTryTimes, final int currentTryTimes){
        if(context != null){
            if(mFunnyConnectDisposable != null && !mFunnyConnectDisposable.isDisposed()){
                mFunnyConnectDisposable.dispose();
            }

            RetrofitManager.getInstance().
                    getFunnyConnect(new BaseProgressObservable<FunnyConnectBean>(context, 3) {

                        @Override
                        public void onSubscribeFound(Disposable d) {
                            mFunnyConnectDisposable = d;
                            if(currentTryTimes <= 1){
                                if(mMatchViewListener != null && mMatchViewListener.get() != null){
                                    mMatchViewListener.get().onStartMatchConnect();
                                }
                            }
                        }

                        @Override
                        public void onDataSuccess(FunnyConnectBean dataBean) {

                            if(mMatchViewListener != null && mMatchViewListener.get() != null){
                                mMatchViewListener.get().onMatchConnectSuccess();
                            }
                        }

                        @Override
                        public void onDataError(String errorMessage) {
                            if(currentTryTimes < maxTryTimes){
                                startMatchConnect(context, maxTryTimes, currentTryTimes + 1);
                            }else if(mMatchViewListener != null && mMatchViewListener.get() != null){
                                // Connect failures carry only code -1 and the message, with no
                                // room id.
                                mMatchViewListener.get().onMatchConnectFailed(-1, errorMessage);
                            }
                        }
                    }, UserUtils.getMD5Token(context));
        }
    }

}
