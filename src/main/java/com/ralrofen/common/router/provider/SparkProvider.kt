package com.ralrofen.common.router.provider

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Looks up the module that provides ISparkProvider (by type); service is null while no module provides it.
 */
class SparkProvider private constructor() {

    val service: ISparkProvider?
        get() = ARouter.getInstance().navigation(ISparkProvider::class.java)

    companion object {
        @get:JvmName("instanceProperty")
        val instance: SparkProvider by lazy { SparkProvider() }

        @JvmStatic
        fun getInstance(): SparkProvider = instance
    }
}
