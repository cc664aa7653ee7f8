// Stand-in for NetEase NIM SDK 4.x: a member of a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

public class ChatRoomMember {
    private MemberType memberType;

    public MemberType getMemberType() { return memberType; }

    public void setMemberType(MemberType memberType) { this.memberType = memberType; }
}
