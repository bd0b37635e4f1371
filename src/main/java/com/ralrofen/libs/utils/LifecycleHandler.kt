/*
 * Observes its owner's lifecycle from construction. On ON_DESTROY it clears every queued message
 * and callback and stops observing. The one-argument constructor uses the main looper.
 */
package com.ralrofen.libs.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A Handler whose pending messages and callbacks are dropped when its owner is destroyed.
 */
class LifecycleHandler(looper: Looper, private val owner: LifecycleOwner) : Handler(looper),
    LifecycleEventObserver {

    constructor(owner: LifecycleOwner) : this(Looper.getMainLooper(), owner)

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // A null token matches every message and callback.
            removeCallbacksAndMessages(null)
            owner.lifecycle.removeObserver(this)
        }
    }
}
