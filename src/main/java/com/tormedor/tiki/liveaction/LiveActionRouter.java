/*
 * Base for the live-action routers: it keeps the last recorded action code, a set of widget
 * listeners and one handler listener, and fans each incoming action out to them. onLiveAction
 * notifies in a fixed order, handler pre, each widget, handler do, then handler pos, passing the
 * stored last action with the new one. It neither filters nor records: subclasses answer
 * isActionNeedIgnored, and the caller stores the new code with setLastLiveAction.
 */
package com.tormedor.tiki.liveaction;

import io.netty.util.internal.ConcurrentSet;

import java.util.Set;

public abstract class LiveActionRouter {


    /**
     * Starts at INIT and changes only through setLastLiveAction.
     */
    protected int mLastLiveAction;//上一个event
    protected Set<LiveActionWidgetListener> widgetListeners;
    /**
     * Only stored and returned here; onLiveAction does not read it.
     */
    protected boolean ignoreAllLiveAction;
    private LiveActionHandlerListener mLiveActionHandlerListener;

    public LiveActionRouter() {
        mLastLiveAction = LiveActionEventCode.LIVE_ACTION_STATE_INIT;
        // A concurrent set, so adding or removing a listener while onLiveAction iterates does not
        // make the loop fail; a listener added twice is notified once.
        widgetListeners = new ConcurrentSet<>();
        ignoreAllLiveAction = false;
        mLiveActionHandlerListener = null;
    }

    public boolean isIgnoreAllLiveAction() {
        return ignoreAllLiveAction;
    }

    public void setIgnoreAllLiveAction(boolean ignoreAll) {
        ignoreAllLiveAction = ignoreAll;
    }

    /**
     * 依次通知 preHandle, widget监听者, doHandle 和 posHandle
     *
     * @param liveAction
     */
    public void onLiveAction(int liveAction, LiveActionInfo liveActionInfo) {

        if (mLiveActionHandlerListener != null) {
            mLiveActionHandlerListener.preHandleLiveAction(liveAction, liveActionInfo);
        }

         // Widgets and doHandle both get the old mLastLiveAction, since nothing here updates it
         // between the calls.
         if (widgetListeners != null && !widgetListeners.isEmpty()) {
            for (LiveActionWidgetListener widgetListener : widgetListeners) {
                if (widgetListener != null) {
                    widgetListener.onWidgetLiveActionChanged(mLastLiveAction, liveAction, liveActionInfo);
                }
            }
        }

         if (mLiveActionHandlerListener != null) {
            mLiveActionHandlerListener.doHandleLiveAction(mLastLiveAction, liveAction, liveActionInfo);
        }

        if (mLiveActionHandlerListener != null) {
            mLiveActionHandlerListener.posHandleLiveAction(liveAction);
        }
    }

    public void setLiveActionHandlerListener(LiveActionHandlerListener liveActionHandlerListener) {
        mLiveActionHandlerListener = liveActionHandlerListener;
    }

    public abstract boolean isActionNeedIgnored(int nextLiveActionCode);


    public void setLastLiveAction(int lastLiveAction) {
        this.mLastLiveAction = lastLiveAction;
    }

    public int getLastLiveAction() {
        return this.mLastLiveAction;
    }
    public LiveActionRouter addLiveActionWidgetListener(LiveActionWidgetListener Listener) {
        if( Listener != null) {
            widgetListeners.add(Listener);
        }

        return this;
    }

    public LiveActionRouter removeLiveActionWidgetListener(LiveActionWidgetListener Listener) {
        if(Listener !=null) {
            widgetListeners.remove(Listener);
        }

        return this;
    }
}
