/*
 * Runs a subscription paywall that offers Google Play plans, and shows a carousel of feature
 * banners with a spannable terms notice. Setup happens in initView: the banner is built from
 * parallel resource arrays plus badge counts, and the open count is persisted. The base class
 * drives the SKU flow. getSkus picks the SKU codes and may shrink moth and paymentType. onAddSku
 * then turns each SkuDetails into a SkuShowTextBean, and initPayView renders the list and reveals
 * the content once member info arrives. currentSelectItem is the shared selection that the item
 * taps, Continue and the back dialog all use to start a purchase.
 */
package com.ralrofen.payment.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.AppMemberEntity
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.manager.AppMemberManager
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.router.jumpPhoneBrowser
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.payment.R
import com.ralrofen.payment.adapter.PaymentBannerAdapter
import com.ralrofen.payment.adapter.PaymentItemAdapter
import com.ralrofen.payment.adapter.PaymentItemMMAdapter
import com.ralrofen.payment.modle.PaymentBannerBean
import com.ralrofen.payment.modle.SkuShowTextBean
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import it.sephiroth.android.library.tooltip.Tooltip
import java.text.DecimalFormat
import kotlin.math.roundToInt

@Route(path = "/payment/mmPaymentActivity")
class MMPaymentActivity : BasePaymentActivity() {

    /**
     * Position in paymentBannerList of the last banner whose bannerType matches the requested
     * bannerType; it stays 0 when nothing matches, so the first banner is shown.
     */
    private var bannerIndex: Int = 0

    /**
     * Month counts matched by index to SKU order, so an SKU's index in getSkus' result selects its
     * term. getSkus may replace this with (6,3,1), and onAddSku ignores any index past its end.
     */
    override var moth: IntArray = intArrayOf(12,6,3,1)
    /**
     * Plan labels indexed in step with moth; getSkus always replaces both arrays together.
     */
    override var paymentType: Array<String> = arrayOf("12_Months","6_Months","3_Months","1_Month")

    private val mLoadingView: DataLoadingView by bind(R.id.loadingView)
    override fun getLoadingView() = mLoadingView

    private val rvPayment: RecyclerView by bind(R.id.rvPayment)
    private val tvRenew: TextView by bind(R.id.tvRenew)
    private val tvOffer: TextView by bind(R.id.tvOffer)
    /**
     * Assigned only in initPayView. The item listeners and selectPaymentItem use it, so they must
     * not run before the SKU list has been rendered.
     */
    private lateinit var mAdapter: BaseQuickAdapter<SkuShowTextBean, BaseViewHolder>
    private val halfPriceLayer: Layer by bind(R.id.halfPriceLayer)
    private val tvMemberCount: TextView by bind(R.id.tvMemberCount)
    private val tvTitle: TextView by bind(R.id.tvTitle)
    private val tvSubTip: TextView by bind(R.id.tvSubTip)
    private val tvContinue: TextView by bind(R.id.tvContinue)

    override fun getLayoutId() = R.layout.activity_payment_mm
    override fun initView() {
        super.initView()
        UltimateBarX.with(this)
            .light(false)
            .color(color(R.color.color_171717))
            .applyStatusBar()

        // Filled here rather than at declaration, and it must be set before initBanner runs, which
        // reads bannerContent[i] for every icon index; the empty default would throw.
        bannerContent = intArrayOf(com.ralrofen.common.R.string.label_banner_content_message,
            com.ralrofen.common.R.string.label_banner_content_fave,
            com.ralrofen.common.R.string.label_banner_content_like,
            com.ralrofen.common.R.string.label_banner_content_search,
            com.ralrofen.common.R.string.label_banner_content_video,
            com.ralrofen.common.R.string.label_banner_content_rematch,
            com.ralrofen.common.R.string.label_banner_content_more)
        initTitle()
        initBanner()
        initSubTip()
        initListener()
        // Increments the stored open count and writes it straight back, so each initView adds one
        // to the stored value, e.g. 4 becomes 5.
        openCount = (SharedPreferenceUtil.get("key_open_payment_count_(user_id)",0) as Number).toInt() + 1
        SharedPreferenceUtil.put("key_open_payment_count_(user_id)",openCount)
    }

    private fun initSubTip() {
        val primaryColor = color(com.ralrofen.common.R.color.text_sub_theme)
        // Builds the notice as tip text, then the service agreement label in the theme colour,
        // whose tap opens the agreement URL in the phone browser, then a closing period.
        buildSpannableString(tvSubTip) {
            addText(string(R.string.label_sub_tip),true)
            addText(string(com.ralrofen.common.R.string.label_service_agreement),true){
                config(primaryColor,true,false){
                    jumpPhoneBrowser(this@MMPaymentActivity, "https://www.app.example/${string(
                        com.ralrofen.common.R.string.serviceAgreement_url)}")
                }
            }
            addText(".",false) }
    }

    /**
     * Rebuilt only by initBanner and handed to PaymentBannerAdapter by reference.
     */
    private val paymentBannerList = mutableListOf<PaymentBannerBean>()
    private val paymentBanner: Banner<PaymentBannerBean, PaymentBannerAdapter> by bind(R.id.paymentBanner)

    var bannerContent =  IntArray(0)

    /**
     * bannerIcon, bannerTitle, bannerContent and bannerTypeList are parallel arrays read with the
     * same index i, so their entries must stay in the same order and length.
     */
    var bannerIcon = intArrayOf(
        R.drawable.icon_banner_message, R.drawable.icon_banner_fav,
        R.drawable.icon_upgrade_banner_match, R.drawable.icon_banner_search,
        R.drawable.icon_banner_video, R.drawable.icon_banner_rematch,
        R.drawable.icon_upgrade_banner_more)

    var bannerTitle =intArrayOf(com.ralrofen.common.R.string.label_banner_title_message,
        com.ralrofen.common.R.string.label_banner_title_fave,
        com.ralrofen.common.R.string.label_banner_title_like, com.ralrofen.common.R.string.label_banner_title_search,
        com.ralrofen.common.R.string.label_banner_title_video,
        com.ralrofen.common.R.string.label_banner_title_rematch, com.ralrofen.common.R.string.label_banner_title_more)

    var bannerTypeList = arrayOf("PAYMENT_BANNER_INDEX_MESSAGE", "PAYMENT_BANNER_INDEX_ADMIRERS",
        "PAYMENT_BANNER_INDEX_SPARK", "PAYMENT_BANNER_INDEX_FILTER",
        "PAYMENT_BANNER_INDEX_VIDEO", "PAYMENT_BANNER_INDEX_REMATCH",
        "PAYMENT_BANNER_INDEX_MORE_FEATURE")

    private var openCount = 0
    private fun initBanner() {
        // Badge counts are read once here; later badge changes do not rebuild the banners.
        val badgeEntity = BadgeManager.getInstance().badgeLiveData.value
        //构建出banner的数据
        for (i in  bannerIcon.indices) {
            // The video banner is dropped unless the need_video_chat flag is set; every other type
            // is always kept.
            if (boolean(com.ralrofen.common.R.bool.need_video_chat) || bannerTypeList[i] != "PAYMENT_BANNER_INDEX_VIDEO") {
                val paymentFooterTipsItem = PaymentBannerBean()
                paymentFooterTipsItem.content = string(bannerContent[i])
                paymentFooterTipsItem.title = string(bannerTitle[i])
                paymentFooterTipsItem.icon = bannerIcon[i]
                paymentFooterTipsItem.bannerType = bannerTypeList[i]
                paymentFooterTipsItem.upgradeType = 3

                // The fave entry is matched by its localized title text rather than by its type.
                // It can expand into up to three banners: an admirer banner, a visitor banner, and
                // the plain fave banner.
                if (string(com.ralrofen.common.R.string.label_banner_title_fave) ==  paymentFooterTipsItem.title) {
                    var isFavMe = false
                    var isMemberAdmin = false

                    // A specific admirer banner, carrying the user's avatar and gender, replaces
                    // the generic one when the page was opened for that item.
                    if (bannerType == "PAYMENT_BANNER_INDEX_FAV_ITEM" && userGender > 0) {
                        val fadmirersItem = PaymentBannerBean()
                        fadmirersItem.bannerType = "PAYMENT_BANNER_INDEX_FAV_ITEM"
                        fadmirersItem.userGender = userGender
                        fadmirersItem.userAvatar = userAvatar
                        fadmirersItem.upgradeType = 4
                        isFavMe = true
                        paymentBannerList.add(fadmirersItem)
                    } else {
                        // Without a specific admirer, the generic admirer banner is added only
                        // when likedMe is at least 5; e.g. 4 likes adds nothing here.
                        if (badgeEntity != null && badgeEntity.likedMe >= 5) {
                            isFavMe = true
                            val favItem = PaymentBannerBean()
                            favItem.bannerType = "PAYMENT_BANNER_INDEX_FAV_ALL"
                            favItem.upgradeType = 1
                            paymentBannerList.add(favItem)
                        }
                    }

                    // visitor banner
                    if (bannerType == "PAYMENT_BANNER_INDEX_VISITOR_ITEM" && userGender > 0) {
                        val visitorItem = PaymentBannerBean()
                        visitorItem.bannerType = "PAYMENT_BANNER_INDEX_VISITOR_ITEM"
                        visitorItem.userAvatar = userAvatar
                        visitorItem.userGender = userGender
                        visitorItem.upgradeType = 5
                        isMemberAdmin = true
                        paymentBannerList.add(visitorItem)
                    } else {
                        // A null badge entity counts as zero visits, so no visitor banner is
                        // added.
                        if ((badgeEntity?.visitedMe ?: 0) > 0) {
                            isMemberAdmin = true
                            val visitorItem = PaymentBannerBean()
                            visitorItem.bannerType = "PAYMENT_BANNER_INDEX_VISITOR_ALL"
                            visitorItem.upgradeType = 2
                            paymentBannerList.add(visitorItem)
                        }
                    }

                    // the plain fave banner is kept unless both the admirer and the visitor banner were added
                    if (!isFavMe || !isMemberAdmin) {
                        paymentBannerList.add(paymentFooterTipsItem)
                    }

                } else if (bannerType == "PAYMENT_BANNER_INDEX_MESSAGE" && userGender > 0
                    && string(com.ralrofen.common.R.string.label_banner_title_message) == string(bannerTitle[i])
                ) {
                    // A message banner gets the user's avatar and gender only when the page was
                    // opened for messages with a known gender; otherwise it falls through as a
                    // plain banner.
                    paymentFooterTipsItem.upgradeType = 6
                    paymentFooterTipsItem.userAvatar = userAvatar
                    paymentFooterTipsItem.userGender = userGender
                    paymentBannerList.add(paymentFooterTipsItem)
                } else {
                    paymentBannerList.add(paymentFooterTipsItem)
                }
            }
        }
        paymentBanner.addBannerLifecycleObserver(this)
        paymentBanner.setAdapter(PaymentBannerAdapter(this, paymentBannerList))
        paymentBanner.setIndicator(CircleIndicator(this))
        // No break, so if several banners share the requested type, the last one wins.
        for (i in  paymentBannerList.indices) {
            if (paymentBannerList[i].bannerType == bannerType) {
                bannerIndex = i
            }
        }
        // Page positions are one ahead of list indexes, so list index 2 is opened as page 3 while
        // the indicator gets 2. The jump is skipped when the target page is beyond the banner's
        // item count.
        if ((bannerIndex + 1) < paymentBanner.itemCount) {
            paymentBanner.setCurrentItem(bannerIndex + 1, false)
            paymentBanner.indicator.onPageSelected(bannerIndex)
        }
    }

    private fun initListener() {
        val view = findViewById<View>(R.id.ivBack)
        view.click{ onBackPressed() }

        val view1 = findViewById<View>(R.id.ivQuestion)
        view1.click{
            // The third notice line is formatted with the app name; all three lines are joined
            // with HTML line breaks for the tooltip text.
            val half = String.format(string(R.string.label_half_price_notice_three), string(com.ralrofen.common.R.string.app_name))
            val toolTip = Tooltip.Builder(101)
                .anchor(view1, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 100000)
                .maxWidth(dp2Px(300))
                .text(string(R.string.label_half_price_notice_one)+
                        "<br />" + string(R.string.label_half_price_notice_two)
                        + "<br />" + half)
                .withArrow(true)
                .withOverlay(false)
                .withStyleId(com.ralrofen.common.R.style.ToolTipLayoutDefaultStyle_Default)
                .build()
            Tooltip.make(this, toolTip).show()
        }

        tvContinue.click{
            // Buys whatever currentSelectItem points at; onAddSku preselects the 3-month plan when
            // one exists.
            toBuyGooglePlay(currentSelectItem)
        }

    }

    private fun initTitle() {
        tvTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun getSkus(paymentPlan: PaymentPlanEntity):List<String>{
        var skulist = mutableListOf<String>()
        // In half-price mode, codes are collected in 12, 6, 3, 1 month order, skipping empty ones,
        // and promoId is recorded; the regular branch leaves promoId untouched.
        if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
            if (paymentPlan.promoPlan.android.p12mPriceCode.isNotEmpty()) skulist.add(paymentPlan.regularPlan.android.p12mPriceCode)
            if (paymentPlan.promoPlan.android.p6mPriceCode.isNotEmpty()) skulist.add(paymentPlan.promoPlan.android.p6mPriceCode)
            if (paymentPlan.promoPlan.android.p3mPriceCode.isNotEmpty()) skulist.add(paymentPlan.promoPlan.android.p3mPriceCode)
            if (paymentPlan.promoPlan.android.p1mPriceCode.isNotEmpty()) skulist.add(paymentPlan.promoPlan.android.p1mPriceCode)
            planId = paymentPlan.promoPlan.android.planId
            promoId = paymentPlan.promo.promoId
        } else {
            if (paymentPlan.regularPlan.android.p12mPriceCode.isNotEmpty()) skulist.add(paymentPlan.regularPlan.android.p12mPriceCode)
            if (paymentPlan.regularPlan.android.p6mPriceCode.isNotEmpty()) skulist.add(paymentPlan.regularPlan.android.p6mPriceCode)
            if (paymentPlan.regularPlan.android.p3mPriceCode.isNotEmpty()) skulist.add(paymentPlan.regularPlan.android.p3mPriceCode)
            if (paymentPlan.regularPlan.android.p1mPriceCode.isNotEmpty()) skulist.add(paymentPlan.regularPlan.android.p1mPriceCode)
            planId = paymentPlan.regularPlan.android.planId
        }
        // When the plan yields no codes, the comma-separated SKU list from resources for the
        // current mode is used instead.
        if (skulist.size == 0) {
            skulist = if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE")
                getString(R.string.google_play_half_price_skus).split(",").toMutableList()
            else getString(R.string.google_play_skus).split(",").toMutableList()        }
        // With three or fewer SKUs the month table becomes 6, 3, 1. Index 0 then means 6 months
        // instead of 12, e.g. three SKUs map to 6, 3 and 1 months.
        if(skulist.size<=3){
            moth = intArrayOf(6,3,1)
            paymentType=arrayOf("6_Months","3_Months","1_Month")
        }
        return skulist
    }

    override fun initPayView(dataList: MutableList<SkuShowTextBean>) {
        // More than three plans gives a two-column grid where tapping an item buys at once, so
        // Continue is hidden. Otherwise a three-column grid selects on tap and Continue is shown.
        val more3 = dataList.size > 3
        if (more3){
            mAdapter = PaymentItemMMAdapter(R.layout.item_payment_mm, dataList)
            rvPayment.layoutManager = GridLayoutManager(rvPayment.context, 2)
            mAdapter.setOnItemClickListener { _, _, position ->
                selectPaymentItem(position, dataList)
                toBuyGooglePlay(currentSelectItem)
            }
        }else {
            mAdapter = PaymentItemAdapter(R.layout.item_payment, dataList, false)
            rvPayment.layoutManager = GridLayoutManager(rvPayment.context, 3)
            mAdapter.setOnItemClickListener { _, _, position  ->
                selectPaymentItem(position, dataList)
            }
        }
        rvPayment.adapter = mAdapter
        val margin = if (more3) dp2Px(10) else dp2Px(5)
        rvPayment.addGridItemDecoration(margin, margin, true, false, true)
        tvContinue.visible(!more3)
        // The plan banner is set up from the list, and member info is fetched last; that fetch
        // ends by swapping the loading view for content.
        initPaymentPlan(dataList)
        getAppMemberCount()
    }

    private fun selectPaymentItem(position: Int, dataList: List<SkuShowTextBean>) {

        // Clears every flag before setting one, so exactly one item is selected. The whole list is
        // then redrawn and the position stored as currentSelectItem for Continue and the back
        // dialog.
        for (i in dataList){
            i.isSelect = false
        }
        val item = dataList[position]
        item.isSelect  = true
        mAdapter.notifyDataSetChanged()
        currentSelectItem = position
    }

    private fun getAppMemberCount() {
        val appMemberEntity = AppMemberManager.getInstance().appMemberLiveData.value
        // A cached entity with non-zero foundYears is used directly. Otherwise member info is
        // requested, and a failure still calls showPaymentContent with an empty entity so the
        // loading view is always dismissed.
        if (appMemberEntity == null || appMemberEntity.foundYears == 0) {
            AppMemberManager.getInstance().requestAppMemberInfo(this, { showPaymentContent(it) }, {showPaymentContent(AppMemberEntity()) })
        } else {
            showPaymentContent(appMemberEntity)

        }
    }
    private  fun showPaymentContent(appMember: AppMemberEntity){
        // The count line is shown only when foundYears is non-zero; the count is grouped by
        // thousands, e.g. 1234567 becomes "1,234,567".
        if (appMember.foundYears!=0) {
            val decimalFormat = DecimalFormat("#,###")
            tvMemberCount.text = String.format(
                string(R.string.payment_note_with_count),
                decimalFormat.format(appMember.memberCount.toInt()),
                appMember.foundYears
            )
            tvMemberCount.visible(true)
        }else{
            tvMemberCount.visible(false)
        }
        mLoadingView.showContentView()
    }

    private fun initPaymentPlan( dataList: List<SkuShowTextBean>) {
        var paySumPrice = ""
        // Used only for its side effect. paySumPrice ends as the sum price of the last item with a
        // positive introductory price, and is captured once before observing.
        dataList.map{
            if (it.sumIntroductoryPrice>0.0f) paySumPrice = it.paySumPrice
        }
        // Observed with this activity as lifecycle owner. Each plan update shows or hides the
        // half-price layer, and the offer countdown comes from the promo's remainingTime.
        PaymentPlanManager.getInstance().paymentPlanLiveData.observe(this) {
            if (PaymentPlanManager.getInstance().isHalfPricePromoing) {
                halfPriceLayer.visible()
                tvRenew.text = String.format(string(R.string.label_half_price_renew_tip), paySumPrice )
                tvOffer.text = String.format(string(R.string.label_offer_ends_in),  DateUtils.secToTime(it.promo.remainingTime))
            } else {
                halfPriceLayer.gone()
            }
        }
    }

    override fun onAddSku(details: SkuDetails, index: Int) {
        // Extra SKUs beyond the month table are dropped, e.g. a fourth SKU when moth is (6,3,1).
        if (index>= moth.size) return

        val skuShowItem = SkuShowTextBean()

        val priceCode = details.priceCurrencyCode
        // Converts micros to currency units, e.g. 59990000 becomes 59.99.
        val microsPrice = details.priceAmountMicros / 1000000f
        val priceUnit = if (priceCode == string(R.string.label_USD)) string(R.string.label_US) else priceCode
        val sumPrice = String.format(getString(R.string.payment_item_unit_sum_price),"$priceUnit ${findUnit(details.price)}", microsPrice)
        skuShowItem.sku = details.sku
        skuShowItem.isSub = details.type.equals(ITEM_TYPE_SUBS, true)
        skuShowItem.payTime =  String.format(getString(R.string.payment_item),moth[index])
        skuShowItem.month = moth[index]
        // Monthly price rounded to two decimals, e.g. 59.99 over 12 months is 4.9991…, times 100
        // is 499.91…, rounded to 500, then 5.0.
        val monthPrice =  (microsPrice/ moth[index] *100).roundToInt() / 100.0
        skuShowItem.payMoPrice = String.format (getString(R.string.payment_item_mo),findUnit(details.price), monthPrice )

        // Percentage saved against paying minPrice every month, e.g. minPrice 9.99 over 12 months
        // is 119.88, so 59.99 saves about 49.96%. A zero or negative saving leaves paySave unset.
        val save = ((minPrice * moth[index] - microsPrice) / (minPrice * moth[index])) *100f
        if (save>0){
            skuShowItem.paySave = String.format(getString(R.string.payment_item_save), save, "%")
        }
        // Only SKUs with an introductory price get the intro fields and are flagged as activity
        // items; initPaymentPlan reads sumIntroductoryPrice to choose the renew text.
        if(details.introductoryPriceAmountMicros>0L) {
            val sumIntroductoryPrice = details.introductoryPriceAmountMicros / 1000000f
            skuShowItem.sumIntroductoryPrice = sumIntroductoryPrice
            skuShowItem.introductoryPrice = details.introductoryPrice
            skuShowItem.introductorySumPrice = String.format(
                getString(R.string.payment_item_unit_sum_price),
                "${details.priceCurrencyCode}${findUnit(skuShowItem.introductoryPrice)}",
                sumIntroductoryPrice
            )

            skuShowItem.isActivity = true
        }
        skuShowItem.paySumPrice  = sumPrice
        skuShowItem.price = microsPrice
        skuShowItem.unit = findUnit(details.price)
        // Labels are keyed to the table position, so with four plans 6 months is most popular and
        // 12 best value, and with (6,3,1) it is 3 and 6.
        if (skuShowItem.month == moth[1])
           skuShowItem.topTip = getString(R.string.label_most_popular)
        else if (skuShowItem.month == moth[0])
            skuShowItem.topTip = getString(R.string.label_best_value)
        // The 3-month plan starts selected and its index becomes currentSelectItem; without one,
        // the current selection is left as it was.
        if (skuShowItem.month == 3) {
            skuShowItem.isSelect = true
            currentSelectItem = index
        }
        skuShowList.add(skuShowItem)
    }

    /**
     * Back never closes the page directly: the dialog's left button performs the real back
     * navigation, and the right button starts the purchase of the current selection.
     */
    override fun onBackPressed() {
        val message = string(R.string.payment_close_dialog_content)
        val negative =   string(com.ralrofen.common.R.string.not_now)
        val positive = string(R.string.label_CONTINUE)
        CustomAlertDialog(
            this,
            content = message,
            leftText = negative,
            rightText = positive ,
            confirmBtnColor = com.ralrofen.common.R.color.text_theme,
            cancelBtnColor =  com.ralrofen.common.R.color.color_666666,
            leftAction = {
                super.onBackPressed()
            },
            rightAction = {
                toBuyGooglePlay(currentSelectItem)
            }
        ).show()
    }

}
