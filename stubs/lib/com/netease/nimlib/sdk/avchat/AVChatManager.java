// Stand-in for NetEase NIM SDK 4.x (AVChat): the audio/video engine. It keeps its settings but has
// no media server and captures nothing, so observers get no events and no frame reaches the
// frame filter; the preview starts only once the engine, video and a capturer are set up.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();
    private boolean rtc, video, previewing;
    private AVChatParameters parameters = new AVChatParameters();
    private AVChatCameraCapturer capturer;
    private AVChatSurfaceViewRenderer localRender;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean enableRtc() { return rtc = true; }

    public synchronized void setParameters(AVChatParameters parameters) { this.parameters = parameters; }

    public synchronized boolean enableVideo() { return video = rtc; }

    public synchronized boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        localRender = render;
        return rtc;
    }

    public synchronized void setupVideoCapturer(AVChatCameraCapturer capturer) { this.capturer = capturer; }

    public synchronized boolean startVideoPreview() {
        return previewing = rtc && video && capturer != null;
    }

    public synchronized void stopVideoPreview() { previewing = false; }

    public synchronized void disableVideo() { video = previewing = false; }

    public synchronized void disableRtc() { rtc = video = previewing = false; }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
    }
}
