/*
 * Hosts one InviteLiveFragment and forwards match push events to it. onCreate reuses the fragment
 * already registered under the "inviteLive" tag, or else creates one whose arguments are the
 * launching intent's extras. A resumed flag, set in onResume and cleared in onPause, decides
 * whether an incoming event reaches the fragment or is dropped. Leaving needs two back presses
 * within two seconds. The second press lets the fragment handle its own back step and then
 * finishes every activity through finishAll.
 */
package com.tormedor.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.live.action.ActionPayload;
import com.tormedor.main.event.PushEvents;
import com.tormedor.main.fragment.InviteLiveFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteLiveActivity extends BaseActivity {

    public static final String KEY_INVITED_USER_ID = "invited_user_id";
    public static final String KEY_INVITED_USER_NAME = "invited_user_name";
    public static final String KEY_INVITED_AVATAR_URL = "invited_avatar_url";
    public static final String KEY_INVITED_SEX = "invited_sex";

    public static final String KEY_INVITED_INFO = "invited_info";
    public static final String ROLE_ANCHOR = "anchor";
    public static final String ROLE_AUDIENCE = "audience";
    public static final String KEY_INVITED_ROLE = "invited_role";

    private static final String TAG = "InviteLiveActivity";
    private InviteLiveFragment liveFragment;
    /**
     * Time of the last back press that showed the toast, in milliseconds; it starts at 0, so the
     * first press is always outside the two-second window.
     */
    private long lastBackTime = 0;
    private boolean resumed = false;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_invite_live;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }


    @Override
    public void onBackClick() {
        long now = System.currentTimeMillis();
        // Example: a press at 10,000 ms shows the toast and stores 10,000. A press at 11,500 is
        // 1,500 ms later, under 2,000, so it exits. A press at 12,500 instead shows the toast
        // again and restarts the window.
        if (now - lastBackTime < 2000) {
            if (liveFragment != null) {
                // The fragment gets onBackClick() before every activity is finished.
                liveFragment.onBackClick();
            }
            finishAll();
        } else {
            Toast.makeText(getBaseContext(), "再点一次退出", Toast.LENGTH_SHORT).show();
            lastBackTime = now;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager manager = getSupportFragmentManager();
        // After a configuration change the fragment manager has already restored the fragment
        // under this tag; reusing it avoids stacking a second copy in root_container.
        liveFragment = (InviteLiveFragment) manager.findFragmentByTag("inviteLive");
        if (liveFragment == null) {
            liveFragment = new InviteLiveFragment();
            liveFragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.root_container, liveFragment, "inviteLive");
            // commitAllowingStateLoss lets the add go through even after the activity state was
            // saved, at the cost of that add possibly not being restored later.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Runs on the main thread so the fragment can be called directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveAction(PushEvents.MatchEvent event) {
        if (event != null && event.match != null) {
            Logger.e(TAG, new Object[]{"yaoTest event.matchBean.getCode() " + event.match.getCode()});
            // Events arriving while the activity is paused are dropped, not queued for later.
            if(!resumed){
                Log.w(TAG,"yaoTest onEventLiveAction isResumed is false");
                return;
            }
            if(liveFragment!=null){
                // The payload carries the match code as the action and the whole match object with
                // it.
                liveFragment.sendLiveAction(new ActionPayload(event.match.getCode(), event.match));
            }
        } else {
            Logger.d(TAG, "yaoTest onEventLiveAction event == null");
        }

    }


}
