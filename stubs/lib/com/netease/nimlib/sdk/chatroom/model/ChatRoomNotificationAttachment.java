// Stand-in for NetEase NIM SDK 4.x: the payload of a chat room notification, with its kind and
// the extension map it carries.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONObject;

import java.util.Map;

public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, Map<String, Object> extension) {
        this.type = type;
        this.extension = extension;
    }

    public NotificationType getType() { return type; }

    public Map<String, Object> getExtension() { return extension; }

    @Override
    public String toJson(boolean send) {
        return extension == null ? "{}" : new JSONObject(extension).toString();
    }
}
