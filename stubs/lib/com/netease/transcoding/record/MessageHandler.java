// Stand-in for NetEase short-video record SDK: receives the recorder's event codes (see MediaRecord).
package com.netease.transcoding.record;

public interface MessageHandler {
    void handleMessage(int msgType, Object msgContent);
}
