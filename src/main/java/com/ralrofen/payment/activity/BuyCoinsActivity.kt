/*
 * Shows the coin packs sold through Google Play, with a banner, and completes their purchase.
 * getSkus reads the product ids. onAddSku turns each returned SkuDetails into a SkuShowTextBean in
 * skuShowList, and initPayView binds that list to the grid and builds the banner. A purchase goes
 * through verifyPurchase (server check), then consumePurchase, then dealWithConsumeResponse, which
 * credits coins and closes the page. The position in coinCount is the shared key that links the
 * onAddSku index and the mSku position to the number of coins granted.
 */
package com.ralrofen.payment.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.event.BuyCoinsEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.payment.R
import com.ralrofen.payment.adapter.BuyCoinsAdapter
import com.ralrofen.payment.adapter.BuyCoinsBannerAdapter
import com.ralrofen.payment.modle.PaymentBannerBean
import com.ralrofen.payment.modle.SkuShowTextBean
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/payment/BuyCoinsActivity")
class BuyCoinsActivity : BasePaymentActivity() {

    private lateinit var mAdapter: BuyCoinsAdapter

    private val mLoadingView by bind<DataLoadingView>(R.id.loadingView)

    private val rvPayment by bind<RecyclerView>(R.id.rvPayment)
    private val paymentBanner by bind<Banner<PaymentBannerBean, BuyCoinsBannerAdapter>>(R.id.paymentBanner)

    /**
     * Coins granted per SKU position: index 0 gives 1, index 1 gives 8, index 2 gives 4. onAddSku
     * drops any index of 3 or more, and the 8-coin pack is preselected.
     */
    private var coinCount = intArrayOf(1, 8, 4)
    /**
     * Paired by index with bannerContent. initBanner walks bannerTitle.indices, so bannerContent
     * needs at least as many entries.
     */
    private var bannerTitle = intArrayOf(
        R.string.label_buy_coins_banner_title_one,
        R.string.label_buy_coins_banner_title_two
    )

    var bannerContent = intArrayOf(
        R.string.label_buy_coins_banner_content_one,
        R.string.label_buy_coins_banner_content_two
    )

    private var paymentBannerList: MutableList<PaymentBannerBean> = arrayListOf()

    override fun getLayoutId(): Int = R.layout.activity_buy_coins

    override fun getLoadingView(): DataLoadingView = mLoadingView

    /**
     * The paymentPlan argument is ignored. A resource such as "a,b,c" yields three ids in that
     * order, and nothing is trimmed, so spaces stay inside the ids.
     */
    override fun getSkus(paymentPlan: PaymentPlanEntity): MutableList<String> {
        val skusString = getString(R.string.google_play_coins_skus)
        return skusString.split(",").toMutableList()
    }

    override fun initView() {
        super.initView()
        UltimateBarX.with(this)
            .transparent()
            .light(false)
            .applyStatusBar()
        initListener()
    }

    private fun initListener() {
        findViewById<View>(R.id.ivBack).click { finish() }
        // currentSelectItem comes from the 8-coin preselection in onAddSku or from the last item
        // click.
        findViewById<View>(R.id.tvContinue).click { toBuyGooglePlay(currentSelectItem) }
    }

    override fun initPayView(dataList: MutableList<SkuShowTextBean>) {
        mAdapter = BuyCoinsAdapter(R.layout.item_buy_coins, dataList).apply {
            // Single selection: every item is cleared, then the clicked one is set, the whole list
            // is redrawn and its position is stored for the continue button.
            setOnItemClickListener { adapter, view, position ->
                dataList.forEach {
                    it.isSelect = false
                }
                dataList[position].isSelect = true
                mAdapter.notifyDataSetChanged()
                currentSelectItem = position
            }
        }
        rvPayment.adapter = mAdapter
        rvPayment.addGridItemDecoration(5.dp2Px(), 5.dp2Px(), true, false, true)

        initBanner()
        mLoadingView.showContentView()
    }

    private fun initBanner() {
        // Clearing first keeps the slides from doubling if initPayView runs again.
        paymentBannerList.clear()
        for (i in bannerTitle.indices) {
            PaymentBannerBean().apply {
                content = string(bannerContent[i])
                title = string(bannerTitle[i])
            }.let {
                paymentBannerList.add(it)
            }
        }
        paymentBanner.addBannerLifecycleObserver(this) //添加生命周期观察者
        paymentBanner.setAdapter(BuyCoinsBannerAdapter(this, paymentBannerList))
        paymentBanner.setIndicator(CircleIndicator(this))
    }

    /**
     * Example: priceAmountMicros 4990000 gives price 4.99. With minPrice 0.99 and 8 coins the
     * reference is 7.92, so the saving is (7.92 - 4.99) / 7.92 * 100, about 37.
     */
    override fun onAddSku(details: SkuDetails, index: Int) {
        // Only the first three positions have a coin amount.
        if (index >= coinCount.size)
            return
        val bean = SkuShowTextBean().apply {
            val realPrice = details.price
            val price = details.priceAmountMicros / 1000000f
            // A code equal to the USD label is shown as the US label, and any other code is kept
            // as it is.
            val currency = details.priceCurrencyCode.let {
                if (it == string(R.string.label_USD)) {
                    string(R.string.label_US)
                } else {
                    it
                }
            }
            sku = details.sku
            isSub = details.type.equals(ITEM_TYPE_SUBS, true)
            // Inside apply, coinCount is the bean's Int property, not the activity's array. The
            // minPrice * coinCount products below therefore use this pack's coin amount.
            coinCount = this@BuyCoinsActivity.coinCount[index]
            // When the free_wording_remove flag is true, paySave is an empty string.
            val rate = if (!boolean(this@BuyCoinsActivity, com.ralrofen.common.R.bool.free_wording_remove)) {
                (((minPrice * coinCount) - price) / (minPrice * coinCount) * 100f).let {
                    // The percent sign is passed as a format argument, so the format string never
                    // has to contain a literal percent.
                    String.format(getString(R.string.payment_item_save), it, "%")
                }
            } else {
                ""
            }
            paySave = rate
            paySumPrice =
                String.format(
                    getString(R.string.payment_item_unit_sum_price),
                    "$currency ${findUnit(realPrice)}", price
                )
            this.price = price
            this.unit = findUnit(realPrice)

            // This is the undiscounted amount, minPrice times the coins, in the same currency and
            // unit format as paySumPrice.
            originalPrice =
                String.format(
                    getString(R.string.payment_item_unit_sum_price),
                    "$currency ${findUnit(realPrice)}", minPrice * coinCount
                )

            if (coinCount == 8) {
                isSelect = true
                this@BuyCoinsActivity.currentSelectItem = index
            }
        }
        // Beans are appended in call order, and skipped indexes add nothing.
        skuShowList.add(bean)
    }

    override fun queryHistoryOrder() {
        val unDealList = arrayListOf<Purchase>()
        // The INAPP query starts only inside the SUBS callback, so both lists are filled before
        // the handling loop runs.
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, subPurchaseList ->
            unDealList.addAll(subPurchaseList)
            billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, inAppPurchaseList ->
                unDealList.addAll(inAppPurchaseList)
                // handlePurchase runs on the main dispatcher.
                lifecycleScope.launch(Dispatchers.Main) {
                    unDealList.forEach {
                        // Only unfinished coin purchases are handled here
                        if (it.skus.size > 0 && !TextUtils.isEmpty(it.skus[0]) && it.skus[0].contains("coin")) {
                            handlePurchase(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * A null purchase does nothing, and a purchase with no skus is sent with an empty sku.
     */
    override fun verifyPurchase(purchase: Purchase?) {
        purchase?.run {
            val sku = if (purchase.skus.size > 0) purchase.skus[0] else ""
            ApiService.api.verifyCoinPurchase(
                packageName,
                orderId,
                sku,
                purchaseToken
            )
                .compose(RxUtil.ioMain())
                .subscribe(
                    HttpResultSubscriber(
                        success = {
                            subscribe.dispose()
                            consumePurchase(purchase)
                        }, error = {
                            if (it.code == ErrorCode.ERROR_VERIFY_ANDROID_PAYMENT_REPEATED.code && loopCount < 5) {
                                // For the repeated-verification code the error is otherwise
                                // ignored while loopCount is below 5. Any other error, or that
                                // code once the limit is reached, disposes subscribe, shows the
                                // message and hides the loading view.
                                loopCount++
                            } else {
                                subscribe.dispose()
                                ToastUtils.textToast(it.message)
                                dismissLoading()
                            }
                        }
                    )
                )
        }

    }

    /**
     * Consuming lets the same coin product be bought again, and the result goes to
     * dealWithConsumeResponse.
     */
    private fun consumePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient?.consumeAsync(consumeParams) { billingResult, _ ->
            dealWithConsumeResponse(purchase, billingResult)
        }
    }

    private fun dealWithConsumeResponse(purchase: Purchase, billingResult: BillingResult) {
        // For any response other than OK, nothing happens here and the page stays open.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            var position = 0
            // This keeps the last mSku index that matches. If none matches, position stays 0,
            // which credits coinCount[0], that is 1 coin.
            mSku.forEachIndexed { index, sku ->
                if (sku == purchase.skus[0]) {
                    position = index
                }
            }
            // Only the in-memory user's balance is raised, and only when a user is present.
            UserManager.instance.user?.let {
                it.coins = it.coins + coinCount[position]
            }
            EventBusHelper.post(BuyCoinsEvent())
            dismissLoading()
            finish()
        }
    }

    /**
     * Instead of a coin purchase, this opens the upgrade route and closes the page.
     */
    override fun stillPay() {
        goUpgrade()
        finish()
    }

    override fun onDestroy() {
        val userId = UserManager.instance.user?.userId
        // The key is per user, and with no user the string "null" becomes part of it.
        val key = "KEY_OPEN_COINS_PAGE_COUNT$userId"
        val old = SharedPreferenceUtil.get(key, 0) as Int
        val total = old + 1
        // After the second opening both page counters start over
        if (total >= 2) {
            SharedPreferenceUtil.put(key, 0)
            SharedPreferenceUtil.put("KEY_OPEN_PAYMENT_PAGE_WITH_COINS_COUNT$userId", 0)
        } else {
            SharedPreferenceUtil.put(key, total)
        }
        super.onDestroy()
    }
}
