/*
 * Carries one of four event-type constants together with a cancel flag in a single object, using
 * public mutable fields.
 */
package com.tormedor.receiver;

public class EventReceiver {

    public static final int HOME_RECEIVER_EVENT = 0;
    public static final int PHONE_STATE_RECEIVER_EVENT = 1;

    public static final int NETWORK_STATE_RECEIVER_EVENT = 2;
    public static final int NO_WIFI_STATE_RECEIVER_EVENT = 3;

    public int receiverEvent = -1;
    public boolean isCancel = false;

    public EventReceiver(int receiverEvent, boolean isCancel) {
        this.receiverEvent = receiverEvent;
        this.isCancel = isCancel;
    }
}
