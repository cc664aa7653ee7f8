/*
 * Shared activity base: it forces portrait, builds and attaches a presenter, inflates and binds
 * the layout, then runs subclass hooks in a fixed order. Each instance joins a static list used by
 * finishAll and exitApp, and leaves it in onDestroy. onDestroy also unsubscribes from the event
 * bus and detaches the presenter. Between onStart and onStop, push code 1702 opens the matching
 * screen when a token is stored. The back key either finishes with a slide animation or, in
 * double-exit mode, closes the app on a second press within two seconds.
 */
package com.tormedor.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.tormedor.R;
import com.tormedor.bean.EventBusPush;
import com.tormedor.bean.UserUtils;
import com.tormedor.push.MatchingActivity;
import com.tormedor.utils.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The cast of this to V in onCreate is unchecked, so a subclass that does not implement V only
 * fails where the presenter actually uses its view.
 */
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {

    protected Context mContext;
    protected T mPresenter;
    /**
     * Time in milliseconds of the back press that armed double exit; 0 until the first press.
     */
    private long exitTime = 0;
    /**
     * True between onStart and onStop; eventBusCallBack ignores pushes while it is false.
     */
    private boolean isProscenium = false;


    protected abstract int provideContentViewId();
    protected abstract T createPresenter();

    /**
     * Chooses the onKeyDown branch; false by default, so back simply calls onBackClick.
     */
    private boolean isDoubleExit;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 设置竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs before the presenter and layout exist, so subclasses can read intent data before
        // initView and initData need it.
        doGetExtra();

        mContext = this;
        // createPresenter runs twice when the first call gives non-null, and only the second
        // instance is attached and kept.
        if (createPresenter() != null) {
            mPresenter = createPresenter();
            mPresenter.attachView((V) this);
        }
        // The layout must be set before ButterKnife.bind looks up views, and initView runs after
        // binding so bound fields are filled.
        setContentView(provideContentViewId());
        initStatusBar();
        ButterKnife.bind(this);
        initView();
        // The entry is removed again in onDestroy; until then the static list keeps a reference to
        // this activity.
        mActivities.add(this);
        EventBusHelper.register(this);
        // initData runs last, once views, the presenter and the event-bus subscription are all in
        // place.
        initData();
    }


    /**
     * Status bar set-up hook; the base leaves the status bar as the theme sets it.
     */
    public void initStatusBar() {
    }

    public void initView() {

    }
    public void initData() {

    }

    /**
     * initAdapter and initListener are not called by onCreate; a subclass must call them itself.
     */
    public void initAdapter() {

    }
    public void initListener() {

    }

  /**
     * 子类可按需处理Intent中数据
     */
    public void doGetExtra() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        isProscenium = true;
        /**
         * 判断应用是否在前台
         */
        if (!UserUtils.getIsForeground(mContext)) {
            UserUtils.setIsForeground(mContext, true);
            Log.e("done",  "onStart: ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
        // Sets the analytics session-continue window to 30 * 1000 = 30000 ms, that is 30 seconds.
        MobclickAgent.setSessionContinueMillis(30 * 1000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }
    @Override
    protected void onStop() {
        super.onStop();
        isProscenium = false;
    }

    public void setDoubleExit(boolean doubleExit) {
        isDoubleExit = doubleExit;
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void eventBusCallBack(EventBusPush eventBusPush) {
        // Pushes that arrive while stopped are dropped, not queued, and nothing happens without a
        // non-empty token.
        if (isProscenium) {
            Log.e("done",  "eventBusCallBack: " + exitTime);
            if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                Log.e("done",  "eventBusCallBack: " + eventBusPush.getCode());
                switch (eventBusPush.getCode()) {
                    // Only code 1702 acts; every other code falls out of the switch unhandled.
                    case 1702:
                        openActivityWitchAnimation(MatchingActivity.class);
                        break;
                }
            }
        }
    }


    /**
     * Replaces any click listener on the view, so an override of onBackClick covers both this
     * button and the back key.
     */
    public void backBtn(View button) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    public void openActivity(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openActivityWitchAnimation(Class<?> clazz) {
        openActivityWitchAnimation(clazz, null);
    }

    /**
     * 自定义打开activity动画
     */
    public void openActivityWitchAnimation(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        //右滑滑出
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    /**
     * 自定义关闭activity动画
     */
    public void finishWitchAnimation() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        finishAll();
        // Ends the whole process right after the finish requests are issued.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Static, so one list is shared by every activity built on this class.
     */
    private static final List<FragmentActivity> mActivities = new ArrayList<>();

    /**
     * 关闭所有Activity
     */
    public void finishAll() {
        List<FragmentActivity> copy;
        // The snapshot is taken under the list's lock, and finishing runs over the copy rather
        // than the list itself.
        synchronized (mActivities) {
            copy = new ArrayList<>(mActivities);
        }
        for (FragmentActivity activity : copy) {
            activity.finish();
        }
        // Clearing here means later onDestroy removals find nothing to remove.
        mActivities.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivities.remove(this);
        EventBusHelper.unregister(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: exitTime 0, press at 10000 ms gives 10000 > 2000, so it arms exitTime = 10000;
        // a press at 11500 gives 1500 ≤ 2000 and exits; a press at 12500 would re-arm instead.
        if (isDoubleExit) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {// 再按一次退出方法
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    exitTime = System.currentTimeMillis();
                } else {
                    exitApp();
                }
                // Back is consumed in both cases, so the system default never runs; other keys
                // fall through to super.
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出方法
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击返回键回调
     */
    public void onBackClick() {
        // Default closes with the reverse slide of openActivityWitchAnimation.
        finishWitchAnimation();
    }
}
