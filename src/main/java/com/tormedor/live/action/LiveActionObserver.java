/*
 * Notified on each dispatch with the last action, the new code and the payload.
 */
package com.tormedor.live.action;

public interface LiveActionObserver {
    void onLiveActionObserved(int lastAction, int actionCode, ActionPayload payload);
}
