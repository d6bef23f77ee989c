package com.obraren.sceneadsdk.base.common;

import org.greenrobot.eventbus.EventBus;

/**
 * Shortcuts to the default EventBus.
 */
public class EventBusUtil {

    /**
     * A subscriber that is already registered is left as it is, so a second call does not throw.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Posts a {@link MessageEvent} with the given what and no data.
     */
    public static void setEvent(int what) {
        EventBus.getDefault().post(new MessageEvent(what));
    }
}
