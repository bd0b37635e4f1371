/*
 * Keeps one shared copy of the server's per-user action limits and counts, publishes it through
 * LiveData, and answers whether a like, wink or spark is still allowed. requestConfig fetches the
 * config, replaces the held copy and, if a wait remains, starts a countdown. The countdown
 * rewrites remainTime every second and requests the config again when it ends. The timer and the
 * checks all go through the one lazy instance, so the same entity object is changed and re-posted
 * rather than copied.
 */
package com.ralrofen.common.manager

import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.ServiceConfigEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.extend.string

class ServiceConfigManager private constructor() {

    /**
     * At most one countdown runs at a time, because each successful request cancels the old one
     * before it may start a new one.
     */
    private var sparkWaitTimer: SparkWaitTimer? = null

    companion object {
        val instance: ServiceConfigManager by lazy {
            ServiceConfigManager()
        }

        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

    private var serviceConfig = ServiceConfigEntity()

    var configLiveDate: MutableLiveData<ServiceConfigEntity> = MutableLiveData(serviceConfig)

    /**
     * 请求配置
     */
    fun requestConfig(
        owner: LifecycleOwner? = null,
        successFun: (() -> Unit)? = null,
        failedFun: (() -> Unit)? = null
    ) {
        ApiService.api.getServiceConfig()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<ServiceConfigEntity>(owner, {
                serviceConfig = it
                configLiveDate.value = serviceConfig
                // Cancel first, or an older timer would keep writing its own remainTime into the
                // newly fetched entity.
                sparkWaitTimer?.cancel()
                // Zero or negative means there is no wait, so no timer is started.
                if (it.remainTime > 0) {
                    sparkWaitTimer = SparkWaitTimer(it.remainTime)
                    sparkWaitTimer?.start()
                }
                successFun?.invoke()
            }, {
                failedFun?.invoke()
            }))
    }

    // Gold users of the "PS" app are never limited
    fun canLike() = ((UserManager.instance.user?.isGold == true && string(R.string.app_short_name).equals("PS", true))
            ||
            (configLiveDate.value?.let {
                (it.curLikeCnt < it.likeLimit && it.likeLimit > 0)
                        || it.likeLimit == 0
            } ?: true))

    /**
     * A limit of 0 means unlimited, and a missing config allows the action. With a positive limit,
     * the count must be below it: curWinkCnt 4 with winkLimit 5 allows, 5 does not.
     */
    fun canWink() = configLiveDate.value?.let {
        (it.curWinkCnt < it.winkLimit && it.winkLimit > 0)
                || it.winkLimit == 0
    } ?: true

    fun canSpark() = ((UserManager.instance.user?.isGold == true && string(R.string.app_short_name).equals("PS", true))
            ||
            (configLiveDate.value?.let {
                (it.curSparkCnt < it.sparkLimit && it.sparkLimit > 0)
                        || it.sparkLimit == 0
            } ?: true))

    /**
     * The whole seconds are turned into milliseconds with one-second ticks, so 90 gives a 90000 ms
     * countdown.
     */
    private class SparkWaitTimer(allTime: Int) :
        CountDownTimer((allTime * 1000).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Observers (WinkLimitDialog, WaitingFragment) read remainTime in milliseconds.
            instance.serviceConfig.remainTime = (millisUntilFinished).toInt()
            instance.configLiveDate.value = instance.serviceConfig
        }

        override fun onFinish() {
            instance.serviceConfig.remainTime = 0
            instance.configLiveDate.value = instance.serviceConfig
            // The config is fetched again with no owner or callbacks, which starts a new timer if
            // the server still reports time left.
            instance.requestConfig()
        }

    }
}
