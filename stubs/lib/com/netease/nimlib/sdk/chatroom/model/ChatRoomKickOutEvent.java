// Stand-in for NetEase NIM SDK 4.x: being removed from a chat room, and why.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomKickOutEvent {
    private final String reason;

    public ChatRoomKickOutEvent(String reason) {
        this.reason = reason;
    }

    public String getReason() { return reason; }
}
