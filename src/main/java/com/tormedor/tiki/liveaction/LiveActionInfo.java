/*
 * Mutable carrier passed with each code to widget and handler listeners; all fields are public.
 */
package com.tormedor.tiki.liveaction;

public class LiveActionInfo {
    public int actionCode;
    public Object object;
    public String stringValue1;
    public int arg1;
    public int arg2;

    /**
     * Leaves every field at its Java default: zero or null.
     */
    public LiveActionInfo() {
    }

    public LiveActionInfo(int actionCode) {
        this.actionCode = actionCode;
    }

    public LiveActionInfo(int actionCode, Object object) {
        this.actionCode = actionCode;
        this.object = object;
    }
}
