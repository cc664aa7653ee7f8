/*
 * The presenter starts or cancels a countdown, and the view is told when the countdown ends.
 */
package com.tormedor.splash.contract;

public class SplashContract {

    public interface SplashView {
        void onCountdownFinished();
    }

    public interface CountdownPresenter {
        void startCountdown(int countDown);
        void cancelCountdown();
    }
}
