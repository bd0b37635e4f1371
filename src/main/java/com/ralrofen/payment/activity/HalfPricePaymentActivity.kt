/*
 * Shows a half-price subscription offer built from Google Play SKU details, with a countdown that
 * closes the page once the promotion stops. These are overrides of BasePaymentActivity: getSkus
 * picks the SKU to query, onAddSku turns each SkuDetails into a SkuShowTextBean appended to
 * skuShowList, and initPayView fills the price texts from the first bean. Observing the payment
 * plan keeps the countdown text current. Leaving the page increments a per-user open counter in
 * shared preferences.
 */
package com.ralrofen.payment.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.android.billingclient.api.SkuDetails
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.jumpPhoneBrowser
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.common.util.MasonSpannableStringBuilder
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.payment.R
import com.ralrofen.payment.modle.SkuShowTextBean

import it.sephiroth.android.library.tooltip.Tooltip

import kotlin.math.roundToInt

/**
 * Opened through the router path, and its layout comes from getLayoutId.
 */
@Route(path = "/payment/halfPricePaymentActivity")
class HalfPricePaymentActivity : BasePaymentActivity() {

    private val mLoadingView by bind<DataLoadingView>(R.id.loadingView)
    private val tvNormallyPrice by bind<TextView>(R.id.tvNormallyPrice)
    private val tvCurrentPrice by bind<TextView>(R.id.tvCurrentPrice)
    private val tvRenew by bind<TextView>(R.id.tvRenew)
    private val tvRenewTip by bind<TextView>(R.id.tvRenewTip)
    private val tvHalfPriceUpgrade by bind<TextView>(R.id.tvHalfPriceUpgrade)
    private val tvOffer by bind<TextView>(R.id.tvOffer)
    private val tvUpgradeTip by bind<TextView>(R.id.tvUpgradeTip)


    override fun initView() {
        super.initView()
        initListener()
        initPaymentPlan()
    }

    private fun initPaymentPlan() {
        // The observer is tied to this activity's lifecycle, so each new plan value refreshes the
        // offer text, passing promo.remainingTime to DateUtils.secToTime.
        PaymentPlanManager.instance.paymentPlanLiveData.observe(this) {
            if (PaymentPlanManager.instance.isHalfPricePromoing) {
                tvOffer.visible()
                tvOffer.text =
                    String.format(
                        getString(R.string.label_offer_ends_in),
                        DateUtils.secToTime(it.promo.remainingTime)
                    )
            } else {
                tvOffer.gone()
                // When the half-price promo is no longer running, the page closes itself instead
                // of staying open without the offer.
                finish()
            }
        }
    }

    private fun initListener() {
        tvHalfPriceUpgrade.click {
            AnalysisHelper.logEvent("App_Login in_Show")
            // Index 0 matches the single SKU that getSkus returns.
            toBuyGooglePlay(0)
        }
        findViewById<View>(R.id.ivClose).click { finish() }
        findViewById<View>(R.id.ivQuestion).click { view ->
            val text =
                (string(R.string.label_half_price_notice_one) + "<br />" + string(R.string.label_half_price_notice_two)
                        + "<br />" + String.format(
                    string(R.string.label_half_price_notice_three), string(
                        com.ralrofen.common.R.string.app_name
                    )
                ))
            // Tooltip id 101 closes on any touch, which it consumes, or after 100000 ms. Its width
            // is capped at 300 dp converted to pixels.
            Tooltip.make(
                this,
                Tooltip.Builder(101).anchor(view, Tooltip.Gravity.BOTTOM).closePolicy(
                    Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME,
                    100000L
                )
                    .maxWidth(300.dp2Px())
                    .text(text)
                    .withArrow(true)
                    .withOverlay(false)
                    .withStyleId(com.ralrofen.common.R.style.ToolTipLayoutDefaultStyle_Default)
                    .build()
            ).show()
        }
    }

    override fun getSkus(paymentPlan: PaymentPlanEntity): List<String> {
        val list = ArrayList<String>()
        // Uses the promo plan's monthly price code when it is present, and only then records
        // planId and promoId. An empty code falls back to the SKU string resource and leaves both
        // fields unchanged.
        if (paymentPlan.promoPlan.android.p1mPriceCode.isNotEmpty()) {
            list.add(paymentPlan.promoPlan.android.p1mPriceCode)
            planId = paymentPlan.promoPlan.android.planId
            promoId = paymentPlan.promo.promoId
        } else {
            list.add(string(R.string.google_play_activity_skus))
        }
        return list
    }

    override fun getLoadingView(): DataLoadingView {
        return mLoadingView
    }

    override fun initPayView(dataList: MutableList<SkuShowTextBean>) {
        mLoadingView.showContentView()
        // The content view is shown even when the list is empty, so the loader is dismissed either
        // way. Only the first bean is displayed.
        if (dataList.size <= 0) return
        val item = dataList[0]
        tvRenew.text = String.format(getString(R.string.label_half_price_renew_tip), item.paySumPrice)
        tvRenewTip.text = String.format(getString(R.string.label_half_price_auto_renew_tip), item.paySumPrice)

        val color = color(this, com.ralrofen.common.R.color.text_sub_theme)
        tvRenewTip.buildSpannableString {
            addText(String.format(getString(R.string.label_half_price_auto_renew_tip), item.paySumPrice), true)
            addText("Terms", true) {
                config(color, true, false, null) {
                    jumpPhoneBrowser(
                        this@HalfPricePaymentActivity,
                        "https://www.service.example/" + string(com.ralrofen.common.R.string.serviceAgreement_url)
                    )
                }
            }
            addText(" and auto-renewal.", false)
        }

        tvCurrentPrice.text =
            String.format(getString(R.string.label_normally_price), item.introductorySumPrice)
        // ORs the strike-through flag into the existing paint flags so that other flags are kept.
        tvNormallyPrice.paint.flags = tvNormallyPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中划线

        tvNormallyPrice.text = String.format(getString(R.string.label_current_price), item.paySumPrice)
        tvUpgradeTip.text = item.activityPaySave
    }

    override fun onAddSku(details: SkuDetails, index: Int) {
        // moth is indexed in step with the queried SKUs. A details index past its end is dropped
        // with no bean added.
        if (index >= moth.size) {
            return
        }

        val data = SkuShowTextBean()
        val price = details.price
        // Converts micros to currency units, so 9990000 micros gives 9.99.
        val value = details.priceAmountMicros / 1000000f
        val localTextStr =
            String.format(getString(R.string.payment_item_unit_sum_price), details.priceCurrencyCode + findUnit(price), value)
        data.sku = details.sku
        data.isSub = details.type.equals(ITEM_TYPE_SUBS, ignoreCase = true)
        data.payTime = String.format(getString(R.string.payment_item), moth[index])
        data.month = moth[index]

        // Per-month price rounded to two decimals: 9.99 over 12 months is 0.8325, times 100 is
        // 83.25, which rounds to 83, giving 0.83.
        val price2 = (100 * (value / moth[index])).roundToInt() / 100.0
        data.payMoPrice = String.format(getString(R.string.payment_item_mo), findUnit(price), price2)

        val pInitialPrice = details.introductoryPriceAmountMicros / 1000000f
        val pIntroductoryPrice = details.introductoryPrice
        var pCurrency = details.priceCurrencyCode
        // Only the introductory price swaps the USD label; paySumPrice keeps the raw currency
        // code.
        if (pCurrency == string(R.string.label_USD)) {
            pCurrency = string(R.string.label_US)
        }
        data.introductoryPrice = pIntroductoryPrice
        data.introductorySumPrice =
            String.format(getString(R.string.payment_item_unit_sum_price), pCurrency + findUnit(pIntroductoryPrice), pInitialPrice)

        // Saving as a share of the full price: 9.99 full and 4.99 introductory saves 5.00, about
        // 50.05 percent. A zero full price makes the division yield NaN.
        val saving = value - pInitialPrice
        val savePercent = (saving / value) * 100.0f
        data.activityPaySave = String.format(getString(R.string.label_half_price_tip), savePercent, "%")
        data.paySumPrice = localTextStr
        data.price = value
        data.unit = findUnit(price)
        skuShowList.add(data)
    }


    override fun getLayoutId(): Int = R.layout.activity_half_price_payment

    override fun onDestroy() {
        val userId = UserManager.instance.getUser()?.userId
        //用户看到支付页（OPEN_PAYMENT_PAGE过几次）
        val openPaymentPage =
            (SharedPreferenceUtil.get("KEY_OPEN_PAYMENT_PAGE_WITH_COINS_COUNT$userId", 0) as Number).toInt() + 1
        // The key includes the user id. With no user, the string template writes "null" into the
        // key, so all signed-out visits share one count. The count is stored before
        // super.onDestroy runs.
        SharedPreferenceUtil.put("KEY_OPEN_PAYMENT_PAGE_WITH_COINS_COUNT$userId", openPaymentPage)
        super.onDestroy()
    }

}
