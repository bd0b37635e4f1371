package com.ralrofen.common.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.BoostInfoEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils

/**
 * The user's boosts: how many are left and how long the running one still lasts (seconds, counted
 * down here once a second).
 */
class BoostManager private constructor() {

    val boostLiveData = MutableLiveData(BoostInfoEntity())
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            val info = boostLiveData.value ?: return
            info.normalBoostsRemainTime = maxOf(0, info.normalBoostsRemainTime - 1)
            info.giftBoostsRemainTime = maxOf(0, info.giftBoostsRemainTime - 1)
            boostLiveData.value = info
            if (isBoosting()) handler.postDelayed(this, 1000)
        }
    }

    /** The same LiveData, for callers that use the Java-style accessor. */
    @JvmName("boostLiveDataOf")
    fun getBoostLiveData() = boostLiveData

    fun isBoosting(): Boolean = boostLiveData.value?.let {
        it.normalBoostsRemainTime > 0 || it.giftBoostsRemainTime > 0
    } == true

    fun requestBoostInfo(owner: LifecycleOwner? = null) {
        ApiService.api.getBoostInfo()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<BoostInfoEntity>(owner, {
                handler.removeCallbacks(tick)
                boostLiveData.value = it
                if (isBoosting()) handler.postDelayed(tick, 1000)
            }, {}))
    }

    /** Starts a boost; on success the boost info is reloaded. onFinish runs after either outcome. */
    fun startBoost(context: Context, owner: LifecycleOwner?, onFinish: () -> Unit = {}, onSuccess: () -> Unit = {}) {
        ApiService.api.startBoost()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(owner, {
                ToastUtils.textToast(context.getString(R.string.toast_tip_start_success), level = ToastUtils.TOAST_LEVEL_SUCCESS)
                requestBoostInfo(owner)
                onSuccess()
            }, {
                ToastUtils.textToast(context.getString(R.string.toast_tip_start_failed))
            }, onFinish))
    }

    fun cancelAll() {
        handler.removeCallbacks(tick)
    }

    companion object {
        val instance: BoostManager by lazy { BoostManager() }

        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }
}
