// Stand-in for NetEase NIM SDK 4.x: a message of a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * A class here; in the NIM SDK ChatRoomMessage is an interface.
 */
public class ChatRoomMessage implements IMMessage {
    private final String roomId;
    private final MsgAttachment attachment;
    private Map<String, Object> remoteExtension;

    public ChatRoomMessage(String roomId, MsgAttachment attachment) {
        this.roomId = roomId;
        this.attachment = attachment;
    }

    @Override
    public MsgAttachment getAttachment() { return attachment; }

    @Override
    public void setRemoteExtension(Map<String, Object> extension) { remoteExtension = extension; }
}
