/*
 * Shows when the next match starts, its prize text and a time hint, all taken from a
 * GuesSongUserInfoBean that the host stores with setUserInfo. onResume pushes the stored bean into
 * the three text views through showUserInfo, which the host may also call directly once findViews
 * has looked the views up.
 */
package com.tormedor.guesssong.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.GuesSongUserInfoBean;

public class NextGameFragment extends BaseFragments {
    private TextView startTimeView;
    private TextView bounceView;
    private TextView timeHintView;
    private GuesSongUserInfoBean userInfo;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_wait_next_game,container,false);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void findViews() {
        startTimeView = (TextView) mRootView.findViewById(R.id.next_start_time);
        bounceView = (TextView) mRootView.findViewById(R.id.next_match_bounce);
        timeHintView = (TextView) mRootView.findViewById(R.id.time_hint);
    }

    public void setUserInfo(GuesSongUserInfoBean info) {
        this.userInfo = info;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUserInfo(userInfo);
    }

    public void showUserInfo(GuesSongUserInfoBean bean) {
        // A missing bean or body leaves all three views unchanged.
        if(bean == null || bean.getDatabody() == null) {
            return;
        }
        // Each field is written only when non-empty, so a blank value keeps whatever text the view
        // already shows.
        if(!TextUtils.isEmpty(bean.getDatabody().getBegTime())) {
            startTimeView.setText(bean.getDatabody().getBegTime());
        }
        if(!TextUtils.isEmpty(bean.getDatabody().getProcessMoney())) {
            bounceView.setText(bean.getDatabody().getProcessMoney());
        }
        if(!TextUtils.isEmpty(bean.getDatabody().getDesc())) {
            timeHintView.setText(bean.getDatabody().getDesc());
        }
    }
}
