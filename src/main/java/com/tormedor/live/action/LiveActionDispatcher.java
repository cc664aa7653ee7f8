/*
 * Base for action filters: it holds the last accepted action code, a concurrent observer set and
 * one optional listener, and it fans each dispatched action out to them. Subclasses supply
 * isActionNeedIgnored. dispatchAction neither calls it nor changes lastLiveAction, so filtering
 * and recording the new code are left to the caller.
 */
package com.tormedor.live.action;

import java.util.Iterator;
import java.util.Set;

public abstract class LiveActionDispatcher {
    /**
     * Starts at STATE_ENTER_INIT, from which both filters accept MATCHING.
     */
    protected int lastLiveAction = LiveActionCodes.STATE_ENTER_INIT;
    /**
     * Netty's ConcurrentSet lets observers be added or removed while dispatchAction iterates, and
     * a set ignores duplicate registration.
     */
    protected Set<LiveActionObserver> listeners = new io.netty.util.internal.ConcurrentSet<>();
    protected boolean enabled = false;
    private LiveActionListener actionListener = null;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The order is fixed: onLiveAction, then each non-null observer, then onLiveActionTransition,
     * then onLiveActionFinished. Observers and the transition callback get the same unchanged
     * lastLiveAction.
     */
    public void dispatchAction(int actionCode, ActionPayload payload) {
        if (actionListener != null) {
            actionListener.onLiveAction(actionCode, payload);
        }
        if (listeners != null && !listeners.isEmpty()) {
            Iterator<LiveActionObserver> iterator = listeners.iterator();
            LiveActionObserver observer;
            while (iterator.hasNext()) {
                observer = iterator.next();
                if (observer != null) {
                    observer.onLiveActionObserved(lastLiveAction, actionCode, payload);
                }
            }
        }
        if (actionListener != null) {
            actionListener.onLiveActionTransition(this.lastLiveAction, actionCode, payload);
        }
        if (actionListener != null) {
            actionListener.onLiveActionFinished(actionCode);
        }
    }

    public abstract boolean isActionNeedIgnored(int actionCode);

    public void setActionListener(LiveActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setLastLiveAction(int lastLiveAction) {
        this.lastLiveAction = lastLiveAction;
    }

    public int getLastLiveAction() {
        return lastLiveAction;
    }

    /**
     * A null observer is skipped, and the method returns this so calls can be chained.
     */
    public LiveActionDispatcher addObserver(LiveActionObserver observer) {
        if (observer != null) {
            this.listeners.add(observer);
        }
        return this;
    }

    public LiveActionDispatcher removeObserver(LiveActionObserver observer) {
        if (observer != null) {
            this.listeners.remove(observer);
        }
        return this;
    }
}
