// Stand-in for NetEase NIM SDK 4.x (AVChat): the session's traffic figures (none is ever reported here).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatSessionStats {
}
