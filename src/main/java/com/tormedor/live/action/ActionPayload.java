/*
 * Mutable holder sent with each dispatched action: a code plus optional value, text, object and
 * extra, with unset fields left at zero or null.
 */
package com.tormedor.live.action;

public class ActionPayload {
    public int actionCode;
    public int value;
    public String text;
    public Object payload;
    public int extra;

    public ActionPayload() {
    }

    public ActionPayload(int actionCode) {
        this.actionCode = actionCode;
    }

    public ActionPayload(int actionCode, Object payload) {
        this.actionCode = actionCode;
        this.payload = payload;
    }
}
