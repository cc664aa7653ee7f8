/*
 * Shows when the next game starts and its processMoney value, both taken from a
 * GuesSongUserInfoBean. setGuesSongUserInfoBean stores the bean and each onResume applies it.
 * freshNextGameInfo can also be called directly with newer data.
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

public class WaitNextGameFragment extends BaseFragments {
    private GuesSongUserInfoBean mGuesSongUserInfoBean;
    private TextView mNextStartTimeHint;
    private TextView mNextMatchBounce;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_wait_next_game,container,false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void findViews() {
        mNextStartTimeHint = (TextView)mRootView.findViewById(R.id.next_start_time);
        mNextMatchBounce = (TextView)mRootView.findViewById(R.id.next_match_bounce);
    }

    public void setGuesSongUserInfoBean(GuesSongUserInfoBean guesSongUserInfoBean){
        this.mGuesSongUserInfoBean = guesSongUserInfoBean;
    }

    @Override
    public void onResume() {
        super.onResume();
        freshNextGameInfo(mGuesSongUserInfoBean);
    }

    /**
     * findViews must have run first, because this writes into both TextViews without null checks.
     * A null bean or body changes nothing, and an empty begTime or processMoney leaves that view's
     * current text in place.
     */
    public void freshNextGameInfo(GuesSongUserInfoBean guesSongUserInfoBean){
        if(guesSongUserInfoBean != null && guesSongUserInfoBean.getDatabody()!= null){
            if(!TextUtils.isEmpty(guesSongUserInfoBean.getDatabody().getBegTime())){
                mNextStartTimeHint.setText(guesSongUserInfoBean.getDatabody().getBegTime());
            }

            if(!TextUtils.isEmpty(guesSongUserInfoBean.getDatabody().getProcessMoney())){
                mNextMatchBounce.setText(guesSongUserInfoBean.getDatabody().getProcessMoney());
            }
        }
    }
}
