/*
 * Gets three callbacks per dispatch, in order: action, transition from the last action, then
 * finished.
 */
package com.tormedor.live.action;

public interface LiveActionListener {
    void onLiveAction(int actionCode, ActionPayload payload);
    void onLiveActionTransition(int lastAction, int actionCode, ActionPayload payload);
    void onLiveActionFinished(int actionCode);
}
