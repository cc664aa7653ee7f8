// Stand-in for NetEase NIM SDK 4.x (AVChat): a user's network figures (none is ever reported here).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
}
