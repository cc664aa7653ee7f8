package com.tormedor.bean;

/**
 * An EventBus event carrying a push code (1702 opens MatchingActivity).
 */
public class EventBusPush {

    private final int code;

    public EventBusPush(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
