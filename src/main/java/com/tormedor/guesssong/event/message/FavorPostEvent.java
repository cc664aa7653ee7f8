package com.tormedor.guesssong.event.message;

/**
 * Posted when the server took the user's favor (or its withdrawal) of a feed video.
 */
public class FavorPostEvent {
    public final boolean isFavor;
    public final String feedId;

    public FavorPostEvent(boolean isFavor, String feedId) {
        this.isFavor = isFavor;
        this.feedId = feedId;
    }
}
