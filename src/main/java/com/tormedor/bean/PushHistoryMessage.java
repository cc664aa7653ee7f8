/*
 * Plain record of four strings, each with a getter and a setter, so a bean-style JSON writer and
 * reader can round-trip it. messageCount stays text and needs parsing before any arithmetic, and
 * timeText is kept as given, not as a time value.
 */
package com.tormedor.bean;

/**
 * A stored push message, read back with fastjson. messageCount is a number as text.
 */
public class PushHistoryMessage {

    private String title;
    private String message;
    private String messageCount;
    private String timeText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }
}
