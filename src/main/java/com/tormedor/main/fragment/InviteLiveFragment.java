/*
 * Runs a live session that starts from an invitation. It reads the invited user and role from the
 * fragment arguments and shows that user's card over a split screen. As anchor it sends the invite
 * request, enters the chat room by the returned rid and posts MATCH_SUCCESS; as audience it posts
 * MATCH_SUCCESS built from the push message. A 20-second MSG_TIMEOUT_JOIN and an EventBus
 * agree/refuse event bound the wait. Every timeout, refusal or reset goes through leaveInvite,
 * which reports the disconnect, leaves the channel and finishes the activity.
 */
package com.tormedor.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.tormedor.R;
import com.tormedor.agora.engine.EngineThreadManager;
import com.tormedor.bean.EnterChatroomBean;
import com.tormedor.bean.FunnyDisconnectBean;
import com.tormedor.bean.InviteUserBean;
import com.tormedor.bean.InviteUserEntity;
import com.tormedor.bean.MatchBean;
import com.tormedor.bean.PushMessageEntity;
import com.tormedor.bean.UserUtils;
import com.tormedor.live.action.ActionPayload;
import com.tormedor.live.action.LiveActionCodes;
import com.tormedor.live.action.LiveActionDispatcher;
import com.tormedor.live.action.LiveActionFilter;
import com.tormedor.live.action.LiveActionListener;
import com.tormedor.main.event.PushEvents;
import com.tormedor.main.view.WaitingAgreeDialog;
import com.tormedor.net.BaseObserver;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.ProgressDialogManager;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The two request Disposables are kept in fields so a repeated request, or onDestroy, can cancel
 * the one still pending.
 */
public class InviteLiveFragment extends NewLiveFragment{
    private static final String TAG = "InviteLiveFragment";

    private PushMessageEntity pushInfo;
    private String invitedUserName;
    private String invitedAvatarUrl;
    private String invitedUserId;
    private int invitedSex;
    private WaitingAgreeDialog waitingDialog;

    private Disposable inviteDisposable;
    private Disposable enterDisposable;
    private InviteUserEntity invitedEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments() must be set before onCreate, because the bundle is read without a null
        // check.
        invitedUserId = bundle.getString("invited_user_id");
        invitedUserName = bundle.getString("invited_user_name");
        invitedAvatarUrl = bundle.getString("invited_avatar_url");
        String sex = bundle.getString("invited_sex","1");
        // Only the exact string "1" gives 1; any other value, such as "0" or "2", gives 0. A
        // missing key defaults to "1".
        invitedSex = sex.equals("1") ? 1 : 0;
        pushInfo = bundle.getParcelable("invited_info");

        String invitedRole = bundle.getString("invited_role","audience");
        // A missing role defaults to "audience", so only an explicit "anchor" sets hasPushUrl.
        // That flag later decides whether this side sends the invite, waits for agreement and
        // pushes its own stream.
        hasPushUrl = invitedRole.equals("anchor") ? true : false;
    }

    /**
     * The anchor builds the card from the invited fields in the arguments. The audience builds it
     * from the push entity, or shows an empty MatchBean when pushInfo is null. Both cases then
     * split the screen for the remote video.
     */
    protected void showInviteCard() {

        onLinkView.setVisibility(View.VISIBLE);
        if( hasPushUrl) {
            MatchBean infoBean = new MatchBean();
            infoBean.setUserId(invitedUserId);
            infoBean.setNickname(invitedUserName);
            infoBean.setAvatarUrl(invitedAvatarUrl);
            infoBean.setSex(invitedSex);

            onLinkView.setData(infoBean);
        }
        else{
            MatchBean infoBean = new MatchBean();
            if( pushInfo != null ) {
                infoBean.initFromPushMessageEntity(pushInfo);
            }
            onLinkView.setData(infoBean);

        }

        showRemoteVideo();
    }

    @Override
    protected void initData() {
        super.initData();
        showInviteCard();
        // The anchor sends the invite and blocks on a non-cancelable waiting dialog. If no agree
        // event removes MSG_TIMEOUT_JOIN within 20000 ms, onJoinTimeout calls leaveInvite.
        if( hasPushUrl ) {
            showReportDialog();

            if (waitingDialog == null) {
                waitingDialog = new WaitingAgreeDialog(getActivity(), R.style.Dialog);
                waitingDialog.setCancelable(false);
            }

            waitingDialog.show();
            if( handler != null ) {
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT_JOIN, 1000 * 20);
            }
        }
        else{
            // The audience needs no request, so it posts MATCH_SUCCESS at once from the push data.
            // With no push data it only logs and stays on the card.
            if( pushInfo != null ) {
                MatchBean infoBean = new MatchBean();
                infoBean.initFromPushMessageEntity(pushInfo);
                sendLiveAction(new ActionPayload(LiveActionCodes.MATCH_SUCCESS,infoBean));
            }
            else{
                Log.w(TAG," initData mInvitedAudienceEntity == null");
            }
        }
    }

    @Override
    public LiveActionDispatcher createActionRouter() {
        // The cast requires this fragment to implement LiveActionListener; otherwise a
        // ClassCastException is thrown here.
        LiveActionFilter router = new LiveActionFilter();
        router.setActionListener((LiveActionListener) this);
        return router;
    }

    @Override
    protected void sendIdleAction() {
    }

    @Override
    protected void onCallTimeout() {
        leaveInvite();
    }

    /**
     * Only shows the invite-failed toast. It is called when the invited user id or the returned
     * rid is empty.
     */
    public void sendFriendApply(){
        ToastUtils.show(getContext(),getString(R.string.invite_user_failed));
    }

    @Override
    protected void showLinkedState() {
        // The cut-music control is shown only to the anchor.
        setCutMusicVisible(hasPushUrl);
        onLinkView.setData(matchInfo);
        joinChannel(matchInfo);
        addFriendText.setVisibility(View.GONE);
    }

    @Override
    protected void handleMatchedAction(ActionPayload payload) {
        // The instanceof test also excludes null, so a payload that is not a MatchBean is ignored
        // silently.
        if( payload != null && payload.payload != null && payload.payload instanceof MatchBean  )
        {
            matchInfo = (MatchBean) payload.payload;
            updateMatchInfo(matchInfo);

            // This must happen before the join. onJoinChannelSuccess and onUserJoined in the base
            // class act only while the last action is MATCH_SUCCESS.
            roomPresenter.setLastLiveAction(LiveActionCodes.MATCH_SUCCESS);
            if( hasPushUrl ) {
                pushStream(getContext());
            }
        }
    }

    @Override
    protected void onFirstFrameShown(int lastLiveActionCode) {
        // The first frame means the call connected, so the pending call timeout is cancelled. The
        // state then moves to FIRST_FRAME_SHOWN, and after that the base onUserJoined only logs a
        // wrong state.
        if( handler != null )
            handler.removeMessages(MSG_TIMEOUT_CALL);
        if( roomPresenter != null )
            roomPresenter.setLastLiveAction(LiveActionCodes.FIRST_FRAME_SHOWN);

        ActionPayload p = new ActionPayload(LiveActionCodes.DOWNLOADING_SONG_LIST);
        // The song-list action carries the room id as its text.
        p.text = rid;
        sendLiveAction(p);
    }

    @Override
    protected void resetAndIdle() {
        leaveInvite();
    }

    @Override
    protected void dismissAllDialogs() {
        if (musicChooseDialog != null)
            musicChooseDialog.dismiss();
        if (songDialog != null)
            songDialog.dismiss();
        ProgressDialogManager.dismiss();
        progressSeekBar.setVisibility(View.GONE);
    }

    @Override
    protected void onJoinTimeout() {
        leaveInvite();
    }

    @Override
    public void leaveInvite() {
        // The disconnect report, with up to 3 attempts in mode 0, is started before finishing. The
        // waiting dialog is closed first so it does not outlive the activity.
        fetchWithRetry(3,0);

        if( waitingDialog != null && waitingDialog.isShowing() ){
            waitingDialog.dismiss();
        }

        EngineThreadManager.getInstance().sendEmptyMessage(EngineThreadManager.MSG_LEAVE_CHANNEL);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"yaoTest onDestroy");
        // Pending invite and enter requests are disposed so their observers stop receiving results
        // once the fragment is gone.
        if( inviteDisposable != null && !inviteDisposable.isDisposed() ){
            inviteDisposable.dispose();
        }
        if( enterDisposable != null && !enterDisposable.isDisposed() ){
            enterDisposable.dispose();
        }
        // After destroy, a RefreshEvent is posted so subscribers can reload.
        EventBus.getDefault().post(new PushEvents.RefreshEvent());
    }

    /**
     * Each call disposes the previous disconnect request. A failure retries with retryCount - 1
     * while retryCount > 1, so 3 gives three attempts (3, 2, 1) and then stops. Success does
     * nothing with the result. Without matchInfo the literal string "null" is sent as rid.
     */
    public void fetchWithRetry(final int retryCount, final int mode){
        if( leaveDisposable != null && !leaveDisposable.isDisposed()){
            leaveDisposable.dispose();
        }
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object data) throws IOException {
                onFunnyDisconnect((FunnyDisconnectBean)data);
            }

            @Override
            public void onSubscribeFound(Disposable d) {
                leaveDisposable = d;
            }

            public void onFunnyDisconnect(FunnyDisconnectBean materialBean){

            }

            @Override
            public void onDataError(String msg) {
                if (retryCount > 1)
                    fetchWithRetry(retryCount - 1, mode);
            }
        };
        RetrofitManager.getInstance().getFunnyDisconnectStatus(subscriber, UserUtils.getMD5Token(mContext), matchInfo != null ? matchInfo.getRid() : "null", mode);
    }

    private void showReportDialog() {
        // With no invited user id, only the failure toast is shown, and no timeout is scheduled
        // here.
        if (TextUtils.isEmpty(invitedUserId)) {
            sendFriendApply();
        } else {
            if( inviteDisposable != null && !inviteDisposable.isDisposed() ){
                inviteDisposable.dispose();
            }
            BaseObserver observer = new BaseObserver(mContext) {
                @Override
                public void onDataSuccess(Object data) {
                    onInviteUser((InviteUserBean)data);
                }

                @Override
                public void onSubscribe(Disposable d) { inviteDisposable = d; }

                public void onInviteUser(InviteUserBean result){
                    // The entity is kept because enterChatroom's success handler builds the
                    // MatchBean from it.
                    invitedEntity = result.getDatabody();
                    MobclickAgent.onEvent(mContext, "a_send_invit");
                    enterChatroom(UserUtils.getMD5Token(mContext), invitedEntity.getRid(), getContext());
                }

                @Override
                public void onDataError(String msg) {
                    // On failure the toast shows the server message, and MSG_TIMEOUT_JOIN fires in
                    // 3000 ms so the session closes through leaveInvite.
                    ToastUtils.showToast(mContext,msg);
                    if( handler != null )
                        handler.sendEmptyMessageDelayed(MSG_TIMEOUT_JOIN,3000);
                }
            };

            RetrofitManager.getInstance().requestInviteUser(observer, invitedUserId, UserUtils.getMD5Token(mContext));
        }
    }

    //事件订阅回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInviteAgreeOrDisagree(PushEvents.BooleanEvent event) {
        // A null event returns early, leaving the dialog and the timer untouched.
        if( event == null ){
            Log.w(TAG,"onEventLiveAction event == null");
            return;
        }

        //先去除可能存在的定时器，在根据消息携带信息结束
        if( waitingDialog != null && waitingDialog.isShowing() ){
            waitingDialog.dismiss();
        }

        if( handler != null )
            handler.removeMessages(MSG_TIMEOUT_JOIN);

        // Agreement only clears the dialog and the timer, and the matched flow carries on. Refusal
        // shows a toast and leaves the session.
        if( !event.enabled ){
            ToastUtils.showToast(getContext(),getString(R.string.refusebyother));
            leaveInvite();
        }
    }

    private void enterChatroom(String token, String rid, Context context) {
        // An empty rid from the invite response shows the failure toast, and the chat room is not
        // entered.
        if (TextUtils.isEmpty(rid)) {
            sendFriendApply();
        } else {
            if( enterDisposable != null && !enterDisposable.isDisposed() ){
                enterDisposable.dispose();
            }
            BaseObserver observer = new BaseObserver(context) {
                @Override
                public void onDataSuccess(Object data) {
                    onEnterChatroom((EnterChatroomBean)data);
                }

                @Override
                public void onSubscribe(Disposable d) { enterDisposable = d; }

                public void onEnterChatroom(EnterChatroomBean result){
                    Log.e("finishDownloadOneMusic", "success");
                    MatchBean matchBean = new MatchBean();
                    // Room data comes from the invite response. The profile fields are then
                    // overwritten with the invited user's values from the fragment arguments.
                    matchBean.initFromInviteUserEntity(invitedEntity);
                    matchBean.setAvatarUrl(invitedAvatarUrl);
                    matchBean.setNickname(invitedUserName);
                    matchBean.setUserId(invitedUserId);
                    matchBean.setSex(invitedSex);

                    sendLiveAction(new ActionPayload(LiveActionCodes.MATCH_SUCCESS,matchBean));
                }

                @Override
                public void onDataError(String msg) {
                    // A failed room entry closes the session through the join timeout after 3000
                    // ms, with no retry.
                    if( handler != null )
                        handler.sendEmptyMessageDelayed(MSG_TIMEOUT_JOIN,3000);
                }
            };

            RetrofitManager.getInstance().liveEnterChatRoom(observer, token, rid);
        }
    }
}
