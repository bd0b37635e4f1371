package com.ralrofen.payment.activity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.dialog.UpgradeFailedTipDialog
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.BaseActivity
import com.ralrofen.payment.modle.SkuShowTextBean
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Base of the purchase screens (premium plans and coin packs). It loads the server's payment plan,
 * asks the screen for the SKUs it sells (getSkus), looks them up in Google Play and hands each to
 * onAddSku in that order, then shows them (initPayView). Buying starts Play's billing flow; a bought
 * item only counts once the server has verified it (verifyPurchase). When Play can't be reached, the
 * items are built from the prices the server's plan gives their price codes, and buying ends in the
 * failure tip that Play's answer leads to.
 */
abstract class BasePaymentActivity : BaseActivity(), PurchasesUpdatedListener {

    companion object {
        const val ITEM_TYPE_SUBS = "subs"
        const val ITEM_TYPE_INAPP = "inapp"
    }

    var billingClient: BillingClient? = null
    /** The SKUs getSkus named, in its order. */
    val mSku = mutableListOf<String>()
    /** Filled by onAddSku; an index into it is what toBuyGooglePlay buys. */
    val skuShowList = mutableListOf<SkuShowTextBean>()
    private val skuDetails = mutableListOf<SkuDetails>()
    var currentSelectItem = 0
    /** The lowest price among the SKUs (one month, one coin): what each saving is measured against. */
    var minPrice = 0f
    open var moth: IntArray = intArrayOf(6, 3, 1)
    open var paymentType: Array<String> = arrayOf("6_Months", "3_Months", "1_Month")
    var planId = 0
    var promoId = 0
    var paymentActivity: String? = null
    var bannerType: String? = null
    var userGender = -1
    var userAvatar = ""
    /** How often the server answered that this purchase's verification is already running. */
    var loopCount = 0
    /** Verifies a bought item every few seconds until the server settles it. */
    lateinit var subscribe: Disposable

    abstract fun getSkus(paymentPlan: PaymentPlanEntity): List<String>

    abstract fun onAddSku(details: SkuDetails, index: Int)

    abstract fun initPayView(dataList: MutableList<SkuShowTextBean>)

    abstract fun getLoadingView(): DataLoadingView?

    override fun initView() {
        paymentActivity = intent.getStringExtra("PAYMENT_ACTIVITY")
        bannerType = intent.getStringExtra("PAYMENT_BANNER_TYPE")
        userGender = intent.getIntExtra("PAYMENT_BANNER_USER_GENDER", -1)
        userAvatar = intent.getStringExtra("PAYMENT_BANNER_USER_AVATAR") ?: ""
        initBasePayment()
    }

    /** Loads the plan, then the SKUs' details; a failure shows the error view, whose retry comes here again. */
    fun initBasePayment() {
        getLoadingView()?.showLoading()
        ApiService.api.getPaymentPlanInfo(1, packageName)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<PaymentPlanEntity>(this, { plan ->
                mSku.clear()
                mSku.addAll(getSkus(plan))
                connectBilling(plan)
            }, { showLoadError() }))
    }

    private fun showLoadError() {
        getLoadingView()?.showErrorView()
        getLoadingView()?.setErrorClickListener { initBasePayment() }
    }

    private fun connectBilling(plan: PaymentPlanEntity) {
        billingClient?.endConnection()
        val client = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                runOnUiThread {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) querySkuDetails(plan) else showSkus(plan, listOf())
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /** Asks Play for the SKUs as subscriptions, then as one-time products. */
    private fun querySkuDetails(plan: PaymentPlanEntity) {
        val found = mutableListOf<SkuDetails>()
        fun query(type: String, then: () -> Unit) {
            billingClient?.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(mSku.toList()).setType(type).build()) { _, list ->
                list?.let { found.addAll(it) }
                runOnUiThread(then)
            }
        }
        query(ITEM_TYPE_SUBS) { query(ITEM_TYPE_INAPP) { showSkus(plan, found) } }
    }

    private fun showSkus(plan: PaymentPlanEntity, fromPlay: List<SkuDetails>) {
        if (isFinishing) return
        skuDetails.clear()
        skuShowList.clear()
        mSku.forEach { sku -> skuDetails.add(fromPlay.firstOrNull { it.sku == sku } ?: planSkuDetails(plan, sku)) }
        if (skuDetails.isEmpty()) {
            showLoadError()
            return
        }
        minPrice = skuDetails.minOf { it.priceAmountMicros } / 1000000f
        skuDetails.forEachIndexed { index, details -> onAddSku(details, index) }
        initPayView(skuShowList)
        if (billingClient?.isReady == true) queryHistoryOrder()
    }

    /**
     * The details of sku as the server's plan prices its code (in US dollars; a regular price above it
     * makes that price introductory). A SKU the plan doesn't name, such as a coin pack, gets no price.
     */
    private fun planSkuDetails(plan: PaymentPlanEntity, sku: String): SkuDetails {
        val json = JSONObject().put("productId", sku).put("type", ITEM_TYPE_INAPP).put("price_currency_code", "USD")
        for (p in listOf(plan.promoPlan.android, plan.regularPlan.android)) {
            val prices = mapOf(p.p1mPriceCode to (p.p1mPrice to p.r1mPrice), p.p3mPriceCode to (p.p3mPrice to p.r3mPrice),
                p.p6mPriceCode to (p.p6mPrice to p.r6mPrice), p.p12mPriceCode to (p.p12mPrice to p.r12mPrice))
            val (price, regular) = prices[sku]?.takeIf { sku.isNotEmpty() } ?: continue
            json.put("type", ITEM_TYPE_SUBS).put("price", dollars(maxOf(price, regular))).put("price_amount_micros", micros(maxOf(price, regular)))
            if (regular > price) json.put("introductoryPrice", dollars(price)).put("introductoryPriceAmountMicros", micros(price))
            return SkuDetails(json.toString())
        }
        return SkuDetails(json.put("price_currency_code", "").toString())
    }

    private fun dollars(price: Float) = "$" + String.format("%.2f", price)

    private fun micros(price: Float) = Math.round(price * 1000000.0)

    /** The currency sign of a price Play formatted, e.g. "$" of "$9.99". */
    fun findUnit(price: String): String = price.replace(Regex("[\\d.,\\s]"), "")

    /** Starts Play's purchase of the index-th item shown; Play answers in onPurchasesUpdated. */
    fun toBuyGooglePlay(index: Int) {
        val item = skuShowList.getOrNull(index) ?: return
        val details = skuDetails.firstOrNull { it.sku == item.sku } ?: return
        val userId = UserManager.getInstance().user?.userId ?: ""
        showLoading()
        billingClient?.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(details)
            .setObfuscatedAccountId(userId).setObfuscatedProfileId(userId).build())
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        runOnUiThread {
            when (result.responseCode) {
                BillingClient.BillingResponseCode.OK -> purchases?.forEach { handlePurchase(it) }
                BillingClient.BillingResponseCode.USER_CANCELED -> dismissLoading()
                else -> {
                    dismissLoading()
                    if (!isFinishing) UpgradeFailedTipDialog(this).show()
                }
            }
        }
    }

    /** A bought item is verified with the server until it settles; pending ones wait for Play to report them again. */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        showLoading()
        loopCount = 0
        if (::subscribe.isInitialized) subscribe.dispose()
        subscribe = Flowable.interval(0, 3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { verifyPurchase(purchase) }
    }

    /** Purchases Play holds that were never settled (subscriptions here; coin packs in BuyCoinsActivity). */
    open fun queryHistoryOrder() {
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, list ->
            runOnUiThread { list.filter { !it.isAcknowledged }.forEach { handlePurchase(it) } }
        }
    }

    /** Has the server verify a subscription; only its yes makes the member paid, as the profile it sends back says. */
    open fun verifyPurchase(purchase: Purchase?) {
        purchase ?: return
        ApiService.api.verifyPurchase(packageName, purchase.skus.firstOrNull() ?: "", purchase.purchaseToken, planId.toString(), promoId.toString())
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(success = {
                subscribe.dispose()
                if (!purchase.isAcknowledged) {
                    billingClient?.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) {}
                }
                updateUser()
            }, error = {
                if (it.code == ErrorCode.ERROR_VERIFY_ANDROID_PAYMENT_REPEATED.code && loopCount < 5) {
                    loopCount++
                } else {
                    subscribe.dispose()
                    ToastUtils.textToast(it.message)
                    dismissLoading()
                }
            }))
    }

    private fun updateUser() {
        val userId = UserManager.getInstance().user?.userId ?: return
        ApiService.api.getProfileInfo(userId, 0)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                UserManager.getInstance().setUser(it)
                dismissLoading()
                finish()
            }, { dismissLoading() }))
    }

    open fun stillPay() {}

    override fun onDestroy() {
        if (::subscribe.isInitialized) subscribe.dispose()
        billingClient?.endConnection()
        super.onDestroy()
    }
}
