// Stand-in for NetEase NIM SDK 4.x: the answer to entering a chat room (no room is ever entered
// through this stand-in, so none is made).
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
}
