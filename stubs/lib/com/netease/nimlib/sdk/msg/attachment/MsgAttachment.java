// Stand-in for NetEase NIM SDK 4.x: the payload of a custom message, as JSON text.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
