/*
 * Callback receiving the previous and new action codes plus their info.
 */
package com.tormedor.tiki.liveaction;

public interface LiveActionWidgetListener {
    void onWidgetLiveActionChanged(int lastEvent, int nowEvent, LiveActionInfo liveActionInfo);
}
