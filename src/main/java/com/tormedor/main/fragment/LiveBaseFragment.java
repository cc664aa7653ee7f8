/*
 * Base for the live video fragments. onCreate keeps the screen on in fullscreen and creates two
 * Agora renderer views: a full-screen local view at the bottom and a zero-height remote view at
 * the top. When all permissions are granted, it starts the local preview through
 * EngineThreadManager. A main-looper handler turns the MSG_* codes into overridable timeout and
 * retry hooks. As RtcEventListener, it marks the user in-room or shows the remote stream only
 * while roomPresenter's last action is MATCH_SUCCESS. Many hooks, such as sendLiveAction and
 * leaveInvite, are empty here for subclasses to fill.
 */
package com.tormedor.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tormedor.R;
import com.tormedor.agora.engine.AgoraEngineManager;
import com.tormedor.agora.engine.EngineThreadManager;
import com.tormedor.agora.listener.RtcEventListener;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.MatchBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.live.action.ActionPayload;
import com.tormedor.live.action.LiveActionCodes;
import com.tormedor.live.action.LiveActionDispatcher;
import com.tormedor.live.config.LiveConfig;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.LogUtils;
import com.tormedor.utils.ScreenUtils;
import com.tormedor.widget.YourSongDialog;

import io.agora.rtc.RtcEngine;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class LiveBaseFragment extends BaseFragments implements RtcEventListener {
    /**
     * Message codes that subclasses send to handler with a delay to trigger onCallTimeout,
     * onJoinTimeout or onRetryStart.
     */
    public static final int MSG_TIMEOUT_CALL = 100;
    public static final int MSG_TIMEOUT_JOIN = 101;
    public static final int MSG_RETRY_START = 102;

    public static final int SOURCE_ROOM = 0;
    public static final int SOURCE_INVITE = 1;
    public static final int SOURCE_PUSH = 2;

    protected MatchBean matchInfo;

    public YourSongDialog songInviteDialog;

    public SurfaceView localView, remoteView;
    public int screenWidth, screenHeight;
    /**
     * streamRole is assigned the remote uid in showRemoteOnUi and used to bind that user's video.
     */
    protected int streamRole, pendingRole;
    private final static String LOG_TAG = "LiveBaseFragment";

    protected LiveActionDispatcher roomPresenter;//房间动作分发

    protected Disposable joinDisposable;
    protected Disposable leaveDisposable;

    private int defaultRetryCount = 5;

    /**
     * Bound to the main looper, so the timeout hooks run on the UI thread whatever thread posted
     * the message. Unknown codes are ignored.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT_CALL:
                    onCallTimeout();
                    break;
                case MSG_TIMEOUT_JOIN:
                    onJoinTimeout();
                    break;
                case MSG_RETRY_START:
                    onRetryStart();
                    break;
                default:
                    break;
            }
        }
    };

    protected void onRetryStart() {
        // A retry restarts the flow by posting STATE_ENTER_INIT.
        sendLiveAction(new ActionPayload(LiveActionCodes.STATE_ENTER_INIT));
    }

    protected void onJoinTimeout() {}

    protected void onCallTimeout() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RtcEngine.getSdkVersion();

        // FLAG_FULLSCREEN is passed as both value and mask, so only that flag changes.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        screenWidth = ScreenUtils.getScreenWidth(mContext);
        screenHeight = ScreenUtils.getScreenHeight(mContext);
        // Registration here is matched by unregister in onDestroy; subclass @Subscribe methods
        // depend on it.
        EventBus.getDefault().register(this);

        songInviteDialog = new YourSongDialog(getActivity(), R.style.Dialog);

        //本地画面一直是全屏大小
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth,screenHeight);
        params.gravity = Gravity.BOTTOM;

        localView = RtcEngine.CreateRendererView(mContext);
        localView.setLayoutParams(params);

        // The three checks short-circuit. If any permission is missing, neither the profile nor
        // the preview is set up here.
        if (hasPermissions()) {
            applyVolumeProfile();
            EngineThreadManager.ChannelInfo channelInfo = new EngineThreadManager.ChannelInfo();
            // uid 0 is passed for the local preview channel info.
            channelInfo.uid = 0;
            channelInfo.view = localView;
            EngineThreadManager.getInstance().sendMessage(EngineThreadManager.MSG_START_PREVIEW, channelInfo);
        }

        //远端画面初始为0
        params = new FrameLayout.LayoutParams(screenWidth,0);
        params.gravity = Gravity.TOP;

        remoteView = RtcEngine.CreateRendererView(mContext);
        remoteView.setLayoutParams(params);
    }

    public LiveActionDispatcher getRoomPresenter() {
        return roomPresenter;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) { return null; }

    @Override
    protected void findViews() {}

    @Override
    protected void initData() {}

    @Override
    protected void initListener() {}

    /**
     * Engine callbacks reach this fragment only between bindListener and unbindListener, and
     * callers must pair them.
     */
    public void bindListener(){
        AgoraEngineManager.getInstance().addEventListener(this);
    }

    public void unbindListener(){
        AgoraEngineManager.getInstance().removeEventListener(this);
    }

    public void onBackClick(){
        Log.d("LiveBaseFragment", "yaoTest onBackClick");
        leaveInvite();
    }

    public void leaveInvite() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AgoraEngineManager.getInstance().stopLocalPreview();
        EventBus.getDefault().unregister(this);
    }

    public void showRemoteVideo(){
        remoteView.setVisibility(View.VISIBLE);
        // Both views get half the height, for example 960 px each on a 1920 px screen, so the
        // argument order does not matter.
        adjustViewHeights(remoteView,localView,screenHeight / 2,screenHeight / 2);
    }

    public void showLocalVideo(){
        remoteView.setVisibility(View.GONE);
        // The local view takes the full height and the remote view collapses to 0 and is hidden.
        adjustViewHeights(localView,remoteView,screenHeight,0);
    }

    /**
     * View changes are posted to the UI thread, and mContext must be an Activity. If the activity
     * is finishing, the uid is not stored and the view is not bound.
     */
    public void showRemoteOnUi(final int uid){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( !((Activity) mContext).isFinishing() ) {
                    streamRole = uid;
                    remoteView.setVisibility(View.VISIBLE);
                    adjustViewHeights(localView, remoteView, screenHeight / 2, screenHeight / 2);

                    AgoraEngineManager.getInstance().setupRemoteVideo(remoteView, streamRole);
                    AgoraEngineManager.getInstance().setRemoteVideoStreamType(streamRole,0);
                }
            }
        });
    }

    public void onKeyDown(int keyCode, KeyEvent event){}

    private void saveVolume(int volume) {
        // The volume is kept in its own "liveVolume" preferences under "volume". commit writes
        // synchronously, and loadVolume falls back to 4 when nothing is stored.
        SharedPreferences sp = mContext.getSharedPreferences("liveVolume", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("volume", volume);
        editor.commit();

    }

    private int loadVolume() {
        SharedPreferences sp = mContext.getSharedPreferences("liveVolume", Context.MODE_PRIVATE);
        return sp.getInt("volume", 4);

    }

    //分发消息给对应的处理函数
    public void sendLiveAction(ActionPayload p) { }

    /**
     * Each failure retries with one fewer attempt while retryCount > 1. For example, 3 makes three
     * attempts, and after the last failure onMusicDownloadFailed(rid) runs. A value of 1 or less
     * gives a single attempt. Success only logs the rid.
     */
    public void downloadWithRetry(final Context context, final String songId, final String rid, final int retryCount){
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object data) throws IOException {
                onDownloaded((String)data);
            }

            public void onDownloaded(String data){
                Log.w(LOG_TAG,"finishDownloadMusic success rid " + rid);
                LogUtils.log("finishDownloadMusic success rid " + rid);
            }

            @Override
            public void onDataError(String msg) {
                if (retryCount > 1)
                    downloadWithRetry(context,songId,rid,retryCount - 1);
                else{
                    onMusicDownloadFailed(rid);
                }
            }
        };
        RetrofitManager.getInstance().oneMusicResult(subscriber, songId,rid);
    }

    protected void onMusicDownloadFailed(String data) {
        // A failed download resets the flow by posting STATE_ENTER_INIT.
        sendLiveAction(new ActionPayload(LiveActionCodes.STATE_ENTER_INIT));
    }

    public void adjustViewHeights(SurfaceView localView, SurfaceView remoteView, int localVideoHeight, int remoteVideoHeight){
        // The layout params are changed and set again so the view relayouts. Both views need
        // layout params, as set in onCreate.
        ViewGroup.LayoutParams lfp = localView.getLayoutParams();
        lfp.height = localVideoHeight;
        localView.setLayoutParams(lfp);

        ViewGroup.LayoutParams lfpRemote = remoteView.getLayoutParams();
        lfpRemote.height = remoteVideoHeight;
        remoteView.setLayoutParams(lfpRemote);
    }

    public void joinChannel(MatchBean matchBean){
        // The channel key is the join token, the rid is the channel name and the user number is
        // the uid. The join runs on the engine thread.
        EngineThreadManager.ChannelInfo info = new EngineThreadManager.ChannelInfo();
        info.channelToken = matchBean.getChannelKey();
        info.channelName = matchBean.getRid();
        info.uid = matchBean.getUserNo();
        EngineThreadManager.getInstance().sendMessage(EngineThreadManager.MSG_JOIN_CHANNEL,info);
    }

    public boolean hasPermissions(){
        return (checkPermission(android.Manifest.permission.RECORD_AUDIO, 2)
                && checkPermission(android.Manifest.permission.CAMERA, 3)
                && checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 4));
    }

    /**
     * Only reports whether the permission is already granted and never asks for it. requestCode
     * does not affect the result.
     */
    public boolean checkPermission(String permission, int requestCode) {
        int result = ContextCompat.checkSelfPermission(getActivity(), permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    protected void applyVolumeProfile() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The index comes from default preferences, with 3 as the default. Any stored index past
        // the end of VIDEO_PROFILES falls back to 3; for example, 9 with a ten-entry table becomes
        // 3.
        int profileIndex = pref.getInt("pref_profile_index", 3);

        if (profileIndex > LiveConfig.VIDEO_PROFILES.length - 1) {
            profileIndex = 3;
        }

        int profile = LiveConfig.VIDEO_PROFILES[profileIndex];
        AgoraEngineManager.getInstance().configEngine(1, profile);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.d(LOG_TAG, " yaoTest onFirstRemoteVideoDecoded @ "+System.currentTimeMillis());
        LogUtils.log(" onFirstRemoteVideoDecoded @ "+System.currentTimeMillis());
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d(LOG_TAG, " yaoTest onJoinChannelSuccess @ "+System.currentTimeMillis());
        LogUtils.log("Test onJoinChannelSuccess @ "+System.currentTimeMillis());

        // Join success marks the user in-room only after MATCH_SUCCESS. Any other state is logged
        // by name, and with no presenter nothing happens.
        if(roomPresenter != null) {
            if (roomPresenter.getLastLiveAction() == LiveActionCodes.MATCH_SUCCESS) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserUtils.isInRoom = true;
                    }
                });
            }
            else{
                LogUtils.log("yaoTest onJoinChannelSuccess wrong state, is " + LiveActionCodes.describeLiveAction(roomPresenter.getLastLiveAction()));
            }
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        LogUtils.log(" yaoTest onUserOffline  @ "+System.currentTimeMillis() +
                " class is "+ getClass().getSimpleName());
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        LogUtils.log("yaoTest onUserJoined  @ "+System.currentTimeMillis() +
                " class is "+ getClass().getSimpleName());

        // A remote user is shown only after MATCH_SUCCESS. In any other state, such as after the
        // first frame, the join is only logged.
        if( roomPresenter != null ) {
            if (roomPresenter.getLastLiveAction() == LiveActionCodes.MATCH_SUCCESS) {
                showRemoteOnUi(uid);
            }
            else{
                LogUtils.log("Test onUserJoined wrong state, is " + LiveActionCodes.describeLiveAction(roomPresenter.getLastLiveAction()));
            }
        }


    }

    @Override
    public void onAudioMixingFinished() {
        Log.d(LOG_TAG, " yaoTest onAudioMixingFinished @ "+System.currentTimeMillis());
        LogUtils.log("Test onAudioMixingFinished  @ "+System.currentTimeMillis());
    }
}
