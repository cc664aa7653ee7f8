/*
 * Shows the entry screen for a game stage the user can play. The host passes in user info through
 * setGuesSongUserInfoBean, and onResume shows that bean's processMoney text with a suffix. The
 * enter button asks GuesssongCheckplayPresenter whether the stage can be played, using the stored
 * stage id and the user's MD5 token. The presenter answers through onCheckplaySuccess, which opens
 * PlayingGameActivity when play is allowed, or through onCheckplayFailed, which shows a server
 * error.
 */
package com.tormedor.guesssong.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.CheckPlayBean;
import com.tormedor.bean.GuesSongUserInfoBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.presenter.GuesssongCheckplayPresenter;
import com.tormedor.guesssong.ui.activity.PlayingGameActivity;
import com.tormedor.utils.ToastyUtils;

public class CanPlayGameFragment extends BaseFragments implements View.OnClickListener, GuesssongCheckplayPresenter.Callback{
    private View mEntergameBtn;
    private TextView mBounceHintTv;
    private GuesSongUserInfoBean  mGuesSongUserInfoBean;
    private GuesssongCheckplayPresenter mGuesssongCheckplayPresenter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_can_play_game,container,false);
    }

    @Override
    protected void findViews() {
        mEntergameBtn = mRootView.findViewById(R.id.enter_game);
        mEntergameBtn.setOnClickListener(this);
        mBounceHintTv = (TextView)mRootView.findViewById(R.id.bounce_hint);

        // The presenter is created together with the views and gets this fragment as its callback,
        // so results come back to onCheckplaySuccess or onCheckplayFailed.
        mGuesssongCheckplayPresenter = new GuesssongCheckplayPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Call this before onResume and before the button can be pressed. With no bean, the hint keeps
     * its layout text and a click only shows the server error toast.
     */
    public void setGuesSongUserInfoBean(GuesSongUserInfoBean guesSongUserInfoBean){
        this.mGuesSongUserInfoBean = guesSongUserInfoBean;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each link of the chain is null-checked and an empty processMoney is skipped, so the hint
        // is rewritten only when there is text. For example, a value of 50 is shown followed by
        // the is_in_doing string.
        if(mBounceHintTv != null && mGuesSongUserInfoBean != null && mGuesSongUserInfoBean.getDatabody()!=null && !TextUtils.isEmpty(mGuesSongUserInfoBean.getDatabody().getProcessMoney()) ){
             mBounceHintTv.setText(mGuesSongUserInfoBean.getDatabody().getProcessMoney()+getString(R.string.is_in_doing));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_game:
                onClickEnterGame();
                break;
        }
    }

    private void onClickEnterGame(){
        if(mGuesssongCheckplayPresenter == null){
            ToastyUtils.error(getContext(),getString(R.string.server_error));
        } else if(mGuesSongUserInfoBean != null && mGuesSongUserInfoBean.getDatabody() != null && !TextUtils.isEmpty(mGuesSongUserInfoBean.getDatabody().getStageId())){
            // A stage id is required. Without one, no request is sent and the same server error
            // toast appears as for a failed call.
            mGuesssongCheckplayPresenter.checkplay(getContext(), UserUtils.getMD5Token(getContext()),mGuesSongUserInfoBean.getDatabody().getStageId());
        } else {
            ToastyUtils.error(getContext(),getString(R.string.server_error));
        }
    }

    @Override
    public void onCheckplaySuccess(CheckPlayBean bean) {
        // Returns early when the fragment has no context, as happens when it is not attached, so
        // no toast or activity start is attempted.
        if(getContext() == null) {
            return;
        }
        // Only a databody with playStatus true opens the game. A null bean, a null body or false
        // all show the can_not_use_relivecard message instead.
        if(bean != null && bean.getDatabody()!= null && bean.getDatabody().isPlayStatus()){
            Intent mIntent = new Intent(getContext(), PlayingGameActivity.class);
            if(mGuesSongUserInfoBean != null && !TextUtils.isEmpty(mGuesSongUserInfoBean.getDatabody().getStageId())){
                // The stage id travels under the extra key stageId. If the id is empty, the
                // activity is started without that extra.
                mIntent.putExtra("stageId", mGuesSongUserInfoBean.getDatabody().getStageId());
            }
            startActivity(mIntent);
        } else {
            ToastyUtils.error(getContext(),getString(R.string.can_not_use_relivecard));
        }
    }

    @Override
    public void onCheckplayFailed(int errorCode, String errorMsg){
        if(getContext() == null) {
            return;
        }
        ToastyUtils.error(getContext(),getString(R.string.server_error));
    }
}
