/*
 * Runs a once-per-second countdown with RxJava and reports its end to the splash view.
 * startCountdown emits the values from countDown down to 0 on the main thread and stores the
 * subscription in timer. On completion it calls onCountdownFinished if a view is attached.
 * cancelCountdown disposes the stored subscription, so the completion call never arrives.
 */
package com.tormedor.splash.presenter;

import android.content.Context;
import android.util.Log;

import com.tormedor.base.BasePresenter;
import com.tormedor.splash.contract.SplashContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class SplashPresenter extends BasePresenter<SplashContract.SplashView> implements SplashContract.CountdownPresenter {
    private Context context;
    /**
     * Set in onSubscribe; each startCountdown call replaces it.
     */
    private Disposable timer;

    public SplashPresenter(Context context) {
        this.context = context;
    }
    @Override
    public void startCountdown(int countDown) {
        // interval fires immediately, then once a second. With countDown 3, ticks 0..3 map to 3,
        // 2, 1, 0, and take(4) completes about three seconds after the start.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@NonNull Long aLong) throws Exception {
                        return countDown-aLong.intValue();
                    }
                })
                .take(countDown+1)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timer = d;
                    }

                    @Override
                    public void onNext(Integer aLong) {
                        onTick(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("done", "onError: 错误");
                    }

                    protected void onTick(Integer aLong) {
                    }

                    @Override
                    public void onComplete() {
                        // The view may have been detached before the last tick, so it is checked
                        // before use.
                        if (mView != null) {
                            mView.onCountdownFinished();
                        }
                    }
                });

    }

    @Override
    public void cancelCountdown() {
        if (timer != null) {
            timer.dispose();
        }
    }
}
