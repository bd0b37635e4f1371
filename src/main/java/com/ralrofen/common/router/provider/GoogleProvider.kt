package com.ralrofen.common.router.provider

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Looks up the module that provides IGoogleProvider (by type); service is null while no module provides it.
 */
class GoogleProvider private constructor() {

    val service: IGoogleProvider?
        get() = ARouter.getInstance().navigation(IGoogleProvider::class.java)

    companion object {
        @get:JvmName("instanceProperty")
        val instance: GoogleProvider by lazy { GoogleProvider() }

        @JvmStatic
        fun getInstance(): GoogleProvider = instance
    }
}
