package com.tormedor.guesssong.event.message;

/**
 * Tells feed screens that the user favored (or stopped favoring) a feed video elsewhere, so they
 * redraw its favor state.
 */
public class FavorRefreshEvent {
    public final String feedId;
    public final boolean isFavor;

    public FavorRefreshEvent(String feedId, boolean isFavor) {
        this.feedId = feedId;
        this.isFavor = isFavor;
    }
}
