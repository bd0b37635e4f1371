/*
 * Runs a plan-purchase screen offering one-, three- and six-month options. getSkus picks the
 * product codes. onAddSku turns each SKU's details, by index, into a SkuShowTextBean in
 * skuShowList, and initPayView shows a bean list in a grid. currentSelectItem is shared state:
 * onAddSku sets it to the three-month plan, a tap on a row moves it, and Continue buys whatever it
 * points at. After the grid is built, a member-count request decides whether the loading view
 * shows the content or an error with a retry.
 */
package com.ralrofen.payment.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.jumpPhoneBrowser
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.payment.R
import com.ralrofen.payment.adapter.BisexualDayAdapter
import com.ralrofen.payment.modle.SkuShowTextBean
import java.text.DecimalFormat
import kotlin.math.roundToInt

@Route(path = "/payment/BisexualDayActivity")
class BisexualDayActivity : BasePaymentActivity()  {

    private lateinit var mAdapter: BisexualDayAdapter
    private val mLoadingView: DataLoadingView by bind(R.id.loadingView)
    private val rvPayment: RecyclerView by bind(R.id.rvPayment)
    private val tvMemberCount: TextView by bind(R.id.tvMemberCount)
    private val tvSubTip: TextView by bind(R.id.tvSubTip)
    /**
     * The month count for the SKU at index i, so index 0 is 1 month, 1 is 3 and 2 is 6.
     */
    override var moth: IntArray = intArrayOf(1, 3, 6)
    /**
     * Banner text per SKU index, matched one to one with moth.
     */
    private val topTips = arrayOf("+10 days","+1 month","+2 months")

    /**
     * Adds the promo codes in 1, 3, 6 month order and skips any that are empty. planId and promoId
     * are recorded even when the fallback list is returned.
     */
    override fun getSkus(paymentPlan: PaymentPlanEntity): List<String> {
        val skus = mutableListOf<String>()
        if (paymentPlan.promoPlan.android.p1mPriceCode.isNotEmpty()) {
            skus.add(paymentPlan.promoPlan.android.p1mPriceCode)
        }
        if (paymentPlan.promoPlan.android.p3mPriceCode.isNotEmpty()) {
            skus.add(paymentPlan.promoPlan.android.p3mPriceCode)
        }
        if (paymentPlan.promoPlan.android.p6mPriceCode.isNotEmpty()) {
            skus.add(paymentPlan.promoPlan.android.p6mPriceCode)
        }
        planId = paymentPlan.promoPlan.android.planId
        promoId = paymentPlan.promo.promoId
        // With no promo codes, a comma-separated resource list is used instead; its half-price
        // variant applies only when paymentActivity equals that constant.
        if (skus.size==0){
            return if(paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
                getString(R.string.google_play_half_price_skus).split(",").toMutableList()
            } else {
                getString(R.string.google_play_skus).split(",").toMutableList()
            }
        }
        return skus
    }

    override fun getLoadingView(): DataLoadingView = mLoadingView

    override fun initPayView(dataList: MutableList<SkuShowTextBean>) {
        rvPayment.run {
            mAdapter = BisexualDayAdapter(R.layout.item_bisexual_day, dataList).apply {
                // Clearing every flag before setting the tapped one keeps exactly one row
                // selected. notifyDataSetChanged then redraws all rows.
                setOnItemClickListener { adapter, view, position ->
                    for (bean in dataList) {
                        bean.isSelect = false
                    }
                    dataList[position].isSelect = true
                    mAdapter.notifyDataSetChanged()
                    currentSelectItem = position
                }
            }
            adapter = mAdapter
            addGridItemDecoration(5.dp2Px(), 5.dp2Px(), true, false, true)
        }
        // Only this request's success switches the loading view to content, so the plans stay
        // hidden until it returns.
        getAppMemberCount()
    }


    private fun getAppMemberCount() {
        ApiService.getApi().getAppMemberCount()
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                // Groups thousands; in an English locale, 12345 becomes "12,345".
                val format = DecimalFormat("#,###")
                val countStr = format.format(it.memberCount.toInt())
                tvMemberCount.text = String.format(
                    string(R.string.payment_note_with_count),
                    countStr, it.foundYears
                )
                mLoadingView.showContentView()
            }, {
                mLoadingView.showErrorView()
                // Retry restarts the whole base payment flow, not just the count.
                mLoadingView.setErrorClickListener { initBasePayment() }
            }))
    }

    override fun onAddSku(details: SkuDetails, index: Int) {
        // SKUs beyond the three known plans are dropped, which also keeps topTips[index] in range.
        if (index >= moth.size) return
        val bean = SkuShowTextBean()
        val price = details.price
        // priceAmountMicros is in millionths of the currency unit: 24990000 gives 24.99.
        val sumPrice = details.priceAmountMicros / 1000000F
        val currencyCode = details.priceCurrencyCode
        // The USD code is shown with the label_US text; other currency codes are shown as they
        // are.
        val currencyCodeCopy = if (currencyCode == string(R.string.label_USD)) {
            string(R.string.label_US)
        } else {
            currencyCode
        }
        val paySumPrice =
            String.format(
                getString(R.string.payment_item_unit_sum_price),
                "$currencyCodeCopy ${findUnit(price)}", sumPrice
            )
        val sku = details.sku
        bean.sku = sku
        bean.isSub = details.type.equals(ITEM_TYPE_SUBS, true)
        bean.payTime =
            String.format(getString(R.string.payment_item), moth[index])
        bean.month = moth[index]
        // Monthly price is rounded to two decimals. For 29.99 over 3 months, 9.9967 becomes
        // 999.67, then 1000, then 10.0.
        val payMoPrice = ((sumPrice / moth[index]) * 100).roundToInt() / 100.0
        bean.payMoPrice =
            String.format(getString(R.string.payment_item_mo), findUnit(price), payMoPrice)
        // Percent saved against paying minPrice every month. With minPrice 9.99 over 3 months and
        // a sum of 24.99, this is (29.97 − 24.99) / 29.97 × 100 ≈ 16.6.
        val save = (minPrice * moth[index] - sumPrice) / (minPrice * moth[index]) * 100F
        bean.paySave = String.format(getString(R.string.payment_item_save), save, "%")
        bean.paySumPrice = paySumPrice
        bean.price = sumPrice
        bean.unit = findUnit(price)
        // The three-month plan starts selected, and its index becomes the default purchase.
        if (bean.month==3) {
            currentSelectItem = index
            bean.isSelect = true
        }
        bean.topTip = topTips[index]
        skuShowList.add(bean)
    }

    override fun getLayoutId() = R.layout.activity_bisexual_day

    override fun initView() {
        super.initView()
        initListener()
        initSubTip()
    }

    private fun initSubTip() {
        val color1 = color(this, com.ralrofen.common.R.color.text_sub_theme)
        // Builds the tip text, then a service-agreement link in the theme colour that opens the
        // phone browser, then a closing period.
        tvSubTip.buildSpannableString {
            addText(string(R.string.label_sub_tip), true)
            addText(string(com.ralrofen.common.R.string.label_service_agreement), true) {
                config(color1, true, false) {
                    jumpPhoneBrowser(
                        this@BisexualDayActivity,
                        "https://www.app.example/${string(com.ralrofen.common.R.string.serviceAgreement_url)}"
                    )
                }
            }
            addText(".", false)
        }
    }

    private fun initListener() {
        findViewById<View>(R.id.ivClose).click {
            finish()
        }
        findViewById<View>(R.id.tvContinue).click {
            // Buys the plan at currentSelectItem, which is either the tapped row or the
            // preselected three-month plan.
            toBuyGooglePlay(currentSelectItem)
        }
    }


}
