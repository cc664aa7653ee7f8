/*
 * Wraps the default EventBus so register and unregister first ask isRegistered, which makes
 * repeated or unmatched calls for the same subscriber do nothing.
 */
package com.tormedor.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers with the default EventBus at most once per subscriber.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
