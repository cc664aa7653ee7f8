/*
 * Shows the game entry screen with the current prize text, and on tapping enter asks
 * CheckPlayPresenter whether the user may play the stage before opening PlayingGameActivity. The
 * host supplies a GuesSongUserInfoBean through setUserInfo; its stage id drives the check and its
 * process money fills bounceView on resume. The presenter is created in findViews and answers
 * through onSuccess or onFailure, and a missing presenter or stage id ends in a server-error toast
 * instead of a request.
 */
package com.tormedor.guesssong.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.CheckPlayBean;
import com.tormedor.bean.GuesSongUserInfoBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.presenter.CheckPlayPresenter;
import com.tormedor.guesssong.ui.activity.PlayingGameActivity;
import com.tormedor.utils.ToastUtils;

/**
 * 可以进入游戏
 */
public class GameEntryFragment extends BaseFragments implements View.OnClickListener, CheckPlayPresenter.CheckPlayCallback {
    private View enterButton;
    private TextView bounceView;
    private GuesSongUserInfoBean userInfo;
    private CheckPlayPresenter presenter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_can_play_game,container,false);
        return view;
    }

    @Override
    protected void findViews() {
        enterButton = mRootView.findViewById(R.id.enter_game);
        enterButton.setOnClickListener(this);
        bounceView = (TextView) mRootView.findViewById(R.id.bounce_hint);
        presenter = new CheckPlayPresenter(this);
    }
    /**
     * Only stores the bean; the text is applied at the next onResume, so calling this after resume
     * shows nothing until the fragment resumes again.
     */
    public void setUserInfo(GuesSongUserInfoBean info) {
        this.userInfo = info;
    }

    @Override
    public void onResume() {
        super.onResume();
        // bounceView is null until findViews runs, and an empty money value keeps the layout's
        // default text.
        if(bounceView != null && userInfo != null && userInfo.getDatabody() != null && !TextUtils.isEmpty(userInfo.getDatabody().getProcessMoney())) {
            bounceView.setText(userInfo.getDatabody().getProcessMoney());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_game :
                startGame();
                break;
            default:
                break;
        }
    }

    private void startGame() {
        if(presenter == null) {
            ToastUtils.showToast(getContext(), CBApp.getAppContext().getString(R.string.server_error));
            return;
        }
        // A stage id is required because checkPlay is keyed by it together with the user's MD5
        // token.
        if(userInfo == null || userInfo.getDatabody() == null || TextUtils.isEmpty(userInfo.getDatabody().getStageId())) {
            ToastUtils.showToast(getContext(), CBApp.getAppContext().getString(R.string.server_error));
            return;
        }
        presenter.checkPlay(getContext(), UserUtils.getMD5Token(getContext()), userInfo.getDatabody().getStageId());
    }

    @Override
    public void onSuccess(CheckPlayBean data) {
        // A null context means the fragment is no longer attached, so neither a toast nor an
        // activity start can be made.
        if(getContext() == null) {
            return;
        }
        // A missing body counts the same as a false play status: the user sees the
        // can_not_use_relivecard message and stays here.
        if(data == null || data.getDatabody() == null || !data.getDatabody().isPlayStatus()) {
            ToastUtils.showToast(getContext(), CBApp.getAppContext().getString(R.string.can_not_use_relivecard));
            return;
        }
        Intent intent = new Intent(getContext(), PlayingGameActivity.class);
        // The stage id extra is added only when present, so PlayingGameActivity can receive an
        // intent without it.
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getDatabody().getStageId())) {
            intent.putExtra("stageId", userInfo.getDatabody().getStageId());
        }
        startActivity(intent);
    }

    @Override
    public void onFailure(int errCode, String des) {
        ToastUtils.showToast(getContext(), CBApp.getAppContext().getString(R.string.server_error));
    }
}
