// Stand-in for NetEase NIM SDK 4.x: a message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Map;

public interface IMMessage {
    MsgAttachment getAttachment();

    void setRemoteExtension(Map<String, Object> extension);
}
