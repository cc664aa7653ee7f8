/*
 * Splash screen shown for a short countdown before the user is routed on. When the activity is not
 * the task root, onCreate only finishes it. Otherwise onCreate goes fullscreen and starts the
 * presenter's countdown. It shows a cached boot image while the stored expiry time is still ahead,
 * and it resumes or stops push according to the saved setting. When the countdown ends,
 * onCountdownFinished opens the main screen for a user who has a token and is not new, or the
 * guide video for anyone else, then finishes. onDestroy cancels the countdown.
 */
package com.tormedor.splash.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.drag.view.VideoActivity;
import com.tormedor.floater.common.Constants;
import com.tormedor.guesssong.ui.activity.GuessSongMainActivity;
import com.tormedor.guide.GuideVideoActivity;
import com.tormedor.splash.contract.SplashContract;
import com.tormedor.splash.presenter.SplashPresenter;
import com.tormedor.utils.SpUtils;

import java.io.File;

public class SplashActivity extends BaseActivity implements SplashContract.SplashView {

    /**
     * Seconds to count. A value of 3 gives four ticks (3..0) before the finish callback runs.
     */
    public int countDown = 3;       // 倒计时时间

    private static final String TAG = "SplashActivity";

    @Override
    protected BasePresenter createPresenter() {
        return createSplashPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_splash;
    }

    protected SplashPresenter createSplashPresenter() {
        return new SplashPresenter(mContext);
    }

    /**
     * 隐藏状态栏
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // When this is not the task root, the activity finishes without starting the countdown or
        // touching the push settings.
        if (!isTaskRoot()) {
            finish();
        } else {
            setDoubleExit(true);
            ((SplashPresenter) mPresenter).startCountdown(countDown);
            ImageView bootPageView = (ImageView) findViewById(R.id.boot_page_view);
            if (VideoActivity.ensureCacheDir()) {
                String mCacheDir = Constants.cacheDirPath + "boot_page_online.png";
                long currentTimeMillis = System.currentTimeMillis();
                // If no expiry is stored, the default is the current time. The strict comparison
                // below then fails, and the cached image is not shown.
                long bootPageTime = (long) SpUtils.get(this, "boot_page_time", currentTimeMillis);
                if (new File(mCacheDir).exists() && currentTimeMillis < bootPageTime) {
                    Glide.with(mContext).load(mCacheDir).into((bootPageView));
                }
            }
            if ((Boolean) SpUtils.get(mContext, "isnotice", true)) {
                JPushInterface.resumePush(getApplicationContext());
            } else {
                JPushInterface.stopPush(getApplicationContext());
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 倒计时未结束时手动销毁计时器
        ((SplashPresenter) mPresenter).cancelCountdown();
    }

    @Override
    public void onCountdownFinished() {
        // Both conditions are required for the main screen. An empty token or a new user gets the
        // guide video with start_boot set to true.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext)) && !UserUtils.getIsNew(mContext)) {
            openActivityWitchAnimation(GuessSongMainActivity.class);
        } else {
            Log.e(TAG, "SplashActivity countDownTimeOut");
            Bundle bundle = new Bundle();
            bundle.putBoolean("start_boot", true);
            openActivityWitchAnimation(GuideVideoActivity.class, bundle);
        }
        // Finishes the splash on both paths, so Back does not return to it.
        finish();
    }

}
