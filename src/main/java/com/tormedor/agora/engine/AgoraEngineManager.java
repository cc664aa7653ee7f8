/*
 * Wraps a single RtcEngine in a lazily created singleton that also serves as the engine's event
 * handler and passes selected events on to registered RtcEventListeners. Every public engine
 * operation first goes through ensureEngine, so the first call of any of them creates and
 * configures the engine through initEngine. Five engine callbacks are forwarded to listeners; the
 * others are only logged or ignored. Starting the local preview also turns on the
 * VideoPreProcessing and FUManager beauty effects, and stopping it destroys the FUManager items.
 * EngineThreadManager makes these calls from its own worker thread.
 */
package com.tormedor.agora.engine;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.tormedor.CBApp;
import com.tormedor.agora.listener.RtcEventListener;
import com.tormedor.faceunity.FUManager;
import com.tormedor.faceunity.VideoPreProcessing;
import com.tormedor.utils.LogUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.PublisherConfiguration;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoCompositingLayout;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AgoraEngineManager extends IRtcEngineEventHandler {
    private static final String TAG = "AgoraEngineManager";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed manager.
     */
    private static volatile AgoraEngineManager instance;
    private RtcEngine engine;

    /**
     * This list is iterated during every dispatch below. Listeners may be added or removed from
     * any thread, including inside a callback; each dispatch iterates a snapshot of the list.
     */
    private List<RtcEventListener> listeners = new CopyOnWriteArrayList<>();

    private AgoraEngineManager() {
    }

    public static AgoraEngineManager getInstance() {
        if (instance == null) {
            synchronized (AgoraEngineManager.class) {
                if (instance == null) {
                    instance = new AgoraEngineManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored. Duplicates are not filtered, so a listener added twice gets each event
     * twice, and one removeEventListener call removes only one of those entries.
     */
    public void addEventListener(RtcEventListener listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(RtcEventListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    /**
     * 创建并配置 RtcEngine
     */
    public void initEngine() {
        String appId = "YOUR_AGORA_APP_ID";
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
        }

        try {
            // Passing this as the handler routes every engine callback to the overrides below. If
            // create throws, the exception is logged and rethrown, and engine stays null, so the
            // next ensureEngine call tries creation again.
            engine = RtcEngine.create(CBApp.getAppContext(), appId, this);
        } catch (Exception e) {
            Log.w(TAG, e);
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }

        // These settings are applied once, right after creation; calls made after that never
        // reapply them because ensureEngine skips initEngine while engine is set.
        engine.setChannelProfile(1);
        engine.enableVideo();
        //音频控制
        engine.setAudioProfile(0, 3);
        // The SDK log is written to <external storage>/<package name>/log/agora-rtc.log.
        engine.setLogFile(Environment.getExternalStorageDirectory()
                + File.separator + CBApp.getAppContext().getPackageName() + "/log/agora-rtc.log");
        //弱网模式
        engine.enableDualStreamMode(true);
        // Passes a JSON parameter string that sets the engine's "che.audio.enable.aec" option to
        // false.
        engine.setParameters("{\"che.audio.enable.aec\":false}");

    }

    /**
     * 配置是观众还是广播
     *
     * @param clientRole
     * @param videoProfile
     */
    public void configEngine(int clientRole, int videoProfile) {
        ensureEngine();
        engine.setVideoProfile(videoProfile, true); //清晰度
        engine.setClientRole(clientRole, ""); //观众还是广播
    }

    /**
     * Gate used by every engine call in this class; it is not synchronized, and creation happens
     * only while engine is null.
     */
    public void ensureEngine() {
        if (engine == null) {
            initEngine();
        }
    }

    /**
     * 加入频道（房间）
     *
     * @param pushUrl
     * @param rtmpUrl
     * @param roomID
     */
    public void joinChannel(String pushUrl, String rtmpUrl, int roomID) {
        ensureEngine();
        // EngineThreadManager passes the channel token as pushUrl and the channel name as rtmpUrl;
        // they land in the engine's first two joinChannel slots, with "OpenLive" as a fixed third
        // argument.
        engine.joinChannel(pushUrl, rtmpUrl, "OpenLive", roomID);
    }

    /**
     * 离开频道（房间）
     */
    public void leaveChannel() {
        ensureEngine();
        engine.leaveChannel();
    }

    public void setAudioMixingVolume(int volume) {
        ensureEngine();
        engine.adjustAudioMixingVolume(volume);
    }

    public void stopAudioMixing() {
        ensureEngine();
        engine.stopAudioMixing();
    }

    public void setVideoCompositingLayout(VideoCompositingLayout layout) {
        ensureEngine();
        engine.setVideoCompositingLayout(layout);
    }

    public void setupRemoteVideo(SurfaceView surfaceView, int streamID) {
        ensureEngine();
        // streamID is used as the uid of the canvas, which binds that remote user's video to
        // surfaceView.
        engine.setupRemoteVideo(new VideoCanvas(surfaceView, 1, streamID));
    }


    /**
     * Binds the view, starts the preview and then loads the beauty effects; stopLocalPreview
     * undoes these steps in the same order.
     */
    public void startLocalPreview(SurfaceView joinSurface, int roomID) {
        ensureEngine();
        engine.setupLocalVideo(new VideoCanvas(joinSurface, 1, roomID));
        engine.startPreview();
        startBeautyEffects();
    }

    /**
     * Does not touch the engine, so it works even before ensureEngine has run.
     */
    public final void startBeautyEffects() {
        //美颜 滤镜等特效
        VideoPreProcessing.getInstance(CBApp.getAppContext()).enablePreProcessing(true);
        FUManager.getInstance(CBApp.getAppContext()).loadItems();
    }

    /**
     * 关闭Camera
     */
    public void stopLocalPreview() {
        ensureEngine();
        engine.stopPreview();
        closeCamera();
    }

    public void setRemoteVideoStreamType(int streamID, int type) {
        ensureEngine();
        // Dual-stream mode is enabled in initEngine, so the engine can offer a choice of stream
        // type for each remote user.
        engine.setRemoteVideoStreamType(streamID, type);
    }

    public void configPublisher(PublisherConfiguration pConfig) {
        ensureEngine();
        engine.configPublisher(pConfig);
    }

    /**
     * 获取音频的播放进度
     * @return
     */
    public int getAudioMixingPosition() {
        ensureEngine();
        return engine.getAudioMixingCurrentPosition();
    }

    /**
     * 开始播放音频
     *
     * @param filePath
     * @param loopback
     * @param replace
     * @param cycle
     * @return
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        ensureEngine();
        // The engine's onAudioMixingFinished callback, forwarded below, reports when this playback
        // ends.
        return engine.startAudioMixing(filePath, loopback, replace, cycle);
    }

    @Override
    public void onWarning(int warn) {
        Log.w("AgoraEngineManager", "yaoTest onWarning warn " + warn);
        LogUtils.log("AgoraEngineManageryaoTest onWarning warn " + warn);
    }

    @Override
    public void onError(int err) {
        // Unlike onWarning, this one calls the superclass handler before logging.
        super.onError(err);
        Log.w("AgoraEngineManager", "yaoTest onError warn " + err);
        LogUtils.log("AgoraEngineManageryaoTest onError warn " + err);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        if(null!=listeners)
        {
            // The loop walks a snapshot of the copy-on-write list, so listeners that add or remove
            // themselves during a callback do not disturb this pass.
            for (RtcEventListener listener : listeners) {
                if(null!=listener){
                    listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                }
            }
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        Log.d("AgoraEngineManager", "onFirstLocalVideoFrame " + width + " " + height + " " + elapsed);
        LogUtils.log("onFirstLocalVideoFrame " + width + " " + height + " " + elapsed);
    }


    @Override
    public void onUserJoined(int uid, int elapsed) {
        if(null!=listeners)
        {
            for (RtcEventListener listener : listeners) {
                if(null!=listener){
                    listener.onUserJoined(uid, elapsed);
                }
            }
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        if(null!=listeners)
        {
            for (RtcEventListener listener : listeners) {
                if(null!=listener){
                    listener.onUserOffline(uid, reason);
                }
            }
        }
    }

    /**
     * This callback, onRtcStats and onLeaveChannel are deliberately empty, so listeners never hear
     * about these events.
     */
    @Override
    public void onUserMuteVideo(final int uid, final boolean muted) {

    }

    @Override
    public void onRtcStats(RtcStats stats) {
    }


    @Override
    public void onLeaveChannel(RtcStats stats) {

    }

    @Override
    public void onLastmileQuality(int quality) {
        Log.d("AgoraEngineManager", "onLastmileQuality " + quality);
        LogUtils.log("onLastmileQuality " + quality);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        if(null!=listeners)
        {
            for (RtcEventListener listener : listeners) {
                if(null!=listener){
                    listener.onJoinChannelSuccess(channel, uid, elapsed);
                }
            }
        }
    }

    @Override
    public void onAudioMixingFinished() {
        if(null!=listeners)
        {
            for (RtcEventListener listener : listeners) {
                if(null!=listener){
                    listener.onAudioMixingFinished();
                }
            }
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d("AgoraEngineManager", " onRejoinChannelSuccess " + channel);
        LogUtils.log("onRejoinChannelSuccess " + channel + " " + uid + " " + elapsed);
    }

    public final void closeCamera() {
        // Only frees the FUManager items; stopLocalPreview has already stopped the camera through
        // stopPreview.
        FUManager.getInstance(CBApp.getAppContext()).destroyItems();
    }


}
