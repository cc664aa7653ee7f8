// Stand-in for NetEase NIM SDK 4.x (AVChat): the camera source and its settings.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCameraCapturer {
    private boolean autoFocus;

    AVChatCameraCapturer() {
    }

    public void setAutoFocus(boolean autoFocus) { this.autoFocus = autoFocus; }
}
