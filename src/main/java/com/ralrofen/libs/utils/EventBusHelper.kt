/*
 * Wraps the default EventBus so that repeated register and unregister calls do nothing and a
 * failed registration is only logged.
 */
package com.ralrofen.libs.utils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

object EventBusHelper {

    /** Registering twice, or a class without @Subscribe methods, is ignored. */
    fun register(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) return
        try {
            EventBus.getDefault().register(subscriber)
        } catch (e: EventBusException) {
            // Flog writes this only in debuggable builds, so elsewhere the failure passes
            // silently.
            Flog.e(e)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: Any) = EventBus.getDefault().post(event)
}
