// Stand-in for NetEase NIM SDK 4.x (AVChat): one captured audio frame (none is ever reported here).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
