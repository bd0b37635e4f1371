package com.ralrofen.common.router.provider

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Looks up the module that provides IFbProvider (by type); service is null while no module provides it.
 */
class FbProvider private constructor() {

    val service: IFbProvider?
        get() = ARouter.getInstance().navigation(IFbProvider::class.java)

    companion object {
        @get:JvmName("instanceProperty")
        val instance: FbProvider by lazy { FbProvider() }

        @JvmStatic
        fun getInstance(): FbProvider = instance
    }
}
