package com.ralrofen.common.manager

import android.os.CountDownTimer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go

/**
 * The current payment plan and promo from the server. A running promo counts its remainingTime
 * down each second and ends itself at zero.
 */
class PaymentPlanManager private constructor() {

    val paymentPlanLiveData = MutableLiveData<PaymentPlanEntity>()
    val isInHalfPricePromo = MutableLiveData(false)
    /** How often the payment page was opened; the second time offers the half-price page. */
    val openPaymentCountLiveData = MutableLiveData<Int>()
    private var timer: CountDownTimer? = null

    // Promo type 1 is half price, 2 is the big save.
    private fun promoRunning(type: Int) = paymentPlanLiveData.value?.promo?.let {
        it.isPromo == 1 && it.type == type && it.remainingTime > 0
    } == true

    val isHalfPricePromoing: Boolean
        @JvmName("halfPricePromoing") get() = promoRunning(1)

    fun isHalfPricePromoing() = isHalfPricePromoing

    val isBigSavePromoing: Boolean
        get() = promoRunning(2)

    fun requestPaymentPlanInfo(owner: LifecycleOwner? = null, onSuccess: () -> Unit = {}) {
        ApiService.api.getPaymentPlanInfo(packageName = com.ralrofen.libs.BaseApplication.gContext.packageName)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<PaymentPlanEntity>(owner, {
                setPlan(it)
                onSuccess()
            }, {}))
    }

    private fun setPlan(plan: PaymentPlanEntity) {
        timer?.cancel()
        paymentPlanLiveData.value = plan
        isInHalfPricePromo.value = isHalfPricePromoing
        if (plan.promo.isPromo == 1 && plan.promo.remainingTime > 0) {
            timer = object : CountDownTimer(plan.promo.remainingTime * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    plan.promo.remainingTime = (millisUntilFinished / 1000).toInt()
                    paymentPlanLiveData.value = plan
                }

                override fun onFinish() {
                    plan.promo.remainingTime = 0
                    paymentPlanLiveData.value = plan
                    isInHalfPricePromo.value = false
                }
            }.start()
        }
    }

    /**
     * Opens the half-price promo for this user (server side) and then its page; onOpened runs once
     * the server accepted, so the caller can reload the plan.
     */
    fun openHalfPriceActivityBySelf(activity: FragmentActivity, onOpened: () -> Unit = {}) {
        val promoId = paymentPlanLiveData.value?.promo?.promoId ?: return
        ApiService.api.openPromoBySelf(promoId)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(activity, {
                onOpened()
                go("/payment/halfPricePaymentActivity", activity)
            }, {}))
    }

    fun cancelAll() {
        timer?.cancel()
        timer = null
    }

    companion object {
        val instance: PaymentPlanManager by lazy { PaymentPlanManager() }

        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }
}
