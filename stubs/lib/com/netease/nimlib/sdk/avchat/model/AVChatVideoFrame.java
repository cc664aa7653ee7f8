// Stand-in for NetEase NIM SDK 4.x (AVChat): one captured video frame (NV21 data).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
    public byte[] data;
    public int width;
    public int height;
}
