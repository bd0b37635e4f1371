package com.ralrofen.common.router.provider

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Looks up the module that provides IMessageProvider (by type); service is null while no module provides it.
 */
class MessageProvider private constructor() {

    val service: IMessageProvider?
        get() = ARouter.getInstance().navigation(IMessageProvider::class.java)

    companion object {
        @get:JvmName("instanceProperty")
        val instance: MessageProvider by lazy { MessageProvider() }

        @JvmStatic
        fun getInstance(): MessageProvider = instance
    }
}
