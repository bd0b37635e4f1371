/*
 * Thin wrappers over the default EventBus. register and unregister check isRegistered first, so
 * repeated calls from lifecycle callbacks do nothing instead of EventBus throwing on a second
 * register.
 */
package com.norrovel.dating.lib.utils;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus (EventBus default). */
public class EventUtils {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
