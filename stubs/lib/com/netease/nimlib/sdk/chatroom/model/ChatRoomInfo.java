// Stand-in for NetEase NIM SDK 4.x: a chat room's details.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {
    private String creator;

    public String getCreator() { return creator; }

    public void setCreator(String creator) { this.creator = creator; }
}
