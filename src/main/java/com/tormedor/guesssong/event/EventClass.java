/*
 * Empty marker types posted as events, one for a guess-song game start and one for a user-info
 * change.
 */
package com.tormedor.guesssong.event;

public class EventClass {
    public static class EventGuessSongGameStart{}

    public static class EventUserInfoChanged{

    }
}
