package com.ralrofen.common.router.provider

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Looks up the module that provides IVideoProvider (by type); service is null while no module provides it.
 */
class VideoProvider private constructor() {

    val service: IVideoProvider?
        get() = ARouter.getInstance().navigation(IVideoProvider::class.java)

    companion object {
        @get:JvmName("instanceProperty")
        val instance: VideoProvider by lazy { VideoProvider() }

        @JvmStatic
        fun getInstance(): VideoProvider = instance
    }
}
