/*
 * Supplies a main-thread RxJava scheduler whose work is posted asynchronously, skipping sync
 * barriers. It goes through RxAndroidPlugins so installed hooks can replace it at init and on each
 * call.
 */
package com.ralrofen.common.net.helper

import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers

object CustomSchedulers {

    private val MAIN_THREAD
            = RxAndroidPlugins.initMainThreadScheduler {
        MainHolder.DEFAULT
    }

    fun mainThread(): Scheduler {
        return RxAndroidPlugins.onMainThreadScheduler(MAIN_THREAD)
    }

    private object MainHolder {
        val DEFAULT = AndroidSchedulers.from(
                Looper.getMainLooper(),
                true
        )
    }
}
