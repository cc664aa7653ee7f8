// Stand-in for NetEase NIM SDK 4.x: kinds of chat room notification.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomInfoUpdated
}
