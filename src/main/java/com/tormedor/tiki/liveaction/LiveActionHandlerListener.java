/*
 * Three hooks onLiveAction calls per action: pre before widgets, do after them, pos last.
 */
package com.tormedor.tiki.liveaction;

public interface LiveActionHandlerListener {
    //在通知widget监听者之前调用
    void preHandleLiveAction(int nextLiveActionCode, LiveActionInfo eventInfo);

    //在通知widget监听者之后调用
    void doHandleLiveAction(int lastLiveAction, int nextLiveActionCode, LiveActionInfo eventInfo);

    //最后调用
    void posHandleLiveAction(int nextLiveActionCode);
}
