/*
 * Builds a paid-plan upgrade screen that shows store products as selectable cards below a feature
 * banner carousel and a member-count note. The base activity drives it: getSkus decides which
 * product codes to query, onAddSku turns each returned product into a SkuShowTextBean in
 * skuShowList, and initPayView binds that list to the grid, then loads the offer countdown and the
 * member info. initView runs first and sets up the fading title, the banner, the agreement link
 * and the buttons. The selected card is held in the shared currentSelectItem: onAddSku preselects
 * the three-month card, card taps change it, and the continue button passes it to toBuyGooglePlay.
 * The screen closes itself once the plan manager reports that the promotion is no longer running.
 */
package com.ralrofen.payment.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.ralrofen.common.data.entity.AppMemberEntity
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.manager.AppMemberManager
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.router.jumpPhoneBrowser
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.extend.addGridItemDecoration
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.payment.R
import com.ralrofen.payment.adapter.PaymentBannerAdapter
import com.ralrofen.payment.adapter.SaveBigItemAdapter
import com.ralrofen.payment.modle.PaymentBannerBean
import com.ralrofen.payment.modle.SkuShowTextBean
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import java.text.DecimalFormat
import kotlin.math.roundToInt
import com.ralrofen.common.R as CommonR

@Route(path = "/payment/BigSavePaymentActivity")
class BigSavePaymentActivity : BasePaymentActivity() {
    private val mLoadingView by bind<DataLoadingView>(R.id.loadingView)
    private val rvPayment by bind<RecyclerView>(R.id.rvPayment)
    private val paymentBanner by bind<Banner<PaymentBannerBean, PaymentBannerAdapter>>(R.id.paymentBanner)
    private val tvMemberCount by bind<TextView>(R.id.tvMemberCount)
    private val tvSubTip by bind<TextView>(R.id.tvSubTip)
    private val tvTitle by bind<TextView>(R.id.tvTitle)
    private val paymentScrollView by bind<ScrollView>(R.id.paymentScrollView)
    private val tvOffer by bind<TextView>(R.id.tvOffer)
    /**
     * Filled by initBanner; calling it a second time would append another copy of every page.
     */
    private var paymentBannerList: MutableList<PaymentBannerBean> = arrayListOf()
    private lateinit var mAdapter: SaveBigItemAdapter
    /**
     * bannerIcon, bannerTitle, bannerContent and bannerTypeList are parallel arrays read with the
     * same index, so an entry added to one must go at the same position in all four.
     */
    private var bannerIcon = intArrayOf(
        R.drawable.icon_banner_message,
        R.drawable.icon_banner_fav,
        R.drawable.icon_upgrade_banner_match,
        R.drawable.icon_banner_search,
        R.drawable.icon_banner_video,
        R.drawable.icon_banner_rematch,
        R.drawable.icon_upgrade_banner_more,
    )
    private var bannerTitle = intArrayOf(
        CommonR.string.label_banner_title_message, CommonR.string.label_banner_title_fave,
        CommonR.string.label_banner_title_like, CommonR.string.label_banner_title_search,
        CommonR.string.label_banner_title_video,
        CommonR.string.label_banner_title_rematch,
        CommonR.string.label_banner_title_more
    )
    /**
     * Left empty here and filled in initView before initBanner runs; initBanner indexes it by
     * position, so reading it while still empty would throw.
     */
    private var bannerContent = intArrayOf()
    private var bannerTypeList = arrayOf(
        "PAYMENT_BANNER_INDEX_MESSAGE",
        "PAYMENT_BANNER_INDEX_ADMIRERS",
        "PAYMENT_BANNER_INDEX_SPARK",
        "PAYMENT_BANNER_INDEX_FILTER",
        "PAYMENT_BANNER_INDEX_VIDEO",
        "PAYMENT_BANNER_INDEX_REMATCH",
        "PAYMENT_BANNER_INDEX_MORE_FEATURE"
    )
    /**
     * Position in paymentBannerList of the page matching the base class bannerType; stays 0 when
     * nothing matches, so the carousel opens on its first page.
     */
    private var bannerIndex = 0

    /**
     * Collects the promo product codes in 6-, 3- then 1-month order, skipping empty ones, and also
     * records planId and promoId for the purchase.
     */
    override fun getSkus(paymentPlan: PaymentPlanEntity): List<String> {
        val newSkus = arrayListOf<String>()
        if (paymentPlan.promoPlan.android.p6mPriceCode.isNotEmpty()) {
            newSkus.add(paymentPlan.promoPlan.android.p6mPriceCode)
        }

        if (paymentPlan.promoPlan.android.p3mPriceCode.isNotEmpty()) {
            newSkus.add(paymentPlan.promoPlan.android.p3mPriceCode)
        }

        if (paymentPlan.promoPlan.android.p1mPriceCode.isNotEmpty()) {
            newSkus.add(paymentPlan.promoPlan.android.p1mPriceCode)
        }

        planId = paymentPlan.promoPlan.android.planId
        promoId = paymentPlan.promo.promoId
        // With no promo codes at all, falls back to a comma-separated code list from resources,
        // taking the half-price list only for the half-price activity type; a resource of "a,b,c"
        // would yield three codes.
        if (newSkus.size == 0) {
            return if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
                getString(R.string.google_play_half_price_skus).split(",").toMutableList()
            } else {
                getString(R.string.google_play_skus).split(",").toMutableList()
            }
        }
        return newSkus
    }

    override fun getLoadingView(): DataLoadingView? = mLoadingView

    override fun initView() {
        super.initView()
        UltimateBarX.with(this).transparent().light(false).applyStatusBar()
        bannerContent = intArrayOf(
            CommonR.string.label_banner_content_message, CommonR.string.label_banner_content_fave,
            CommonR.string.label_banner_content_like, CommonR.string.label_banner_content_search,
            CommonR.string.label_banner_content_video, CommonR.string.label_banner_content_rematch,
            CommonR.string.label_banner_content_more,
        )
        // initBanner must stay after the bannerContent assignment above, since it reads that
        // array.
        initTitle()
        initBanner()
        initSubTip()
        initListener()
    }

    private fun initPaymentPlan(list: List<SkuShowTextBean>) {
        var payPrice = ""
        for (bean in list) {
            if (bean.sumIntroductoryPrice > 0f) {
                payPrice = bean.paySumPrice
            }
        }

        // Observed with this activity as owner, so updates stop when the screen is destroyed; each
        // plan update either refreshes the countdown from promo.remainingTime or, once the
        // big-save promotion has ended, closes the screen.
        PaymentPlanManager.getInstance().paymentPlanLiveData.observe(this) {
            if (PaymentPlanManager.getInstance().isBigSavePromoing) {
                tvOffer.text = String.format(
                    string(R.string.label_offer_ends_in),
                    DateUtils.secToTime(it.promo.remainingTime)
                )
            } else {
                finish()
            }
        }
    }

    private fun initTitle() {
        tvTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        paymentScrollView.setOnScrollChangeListener { scrollView, x, y, oldX, oldY ->
            val titleHeight = 70.dp2Px()
            // Fades the title linearly over the first 70dp of scroll: if 70dp is 210px, y = 105
            // gives alpha 0.5, and any y of 210 or more leaves it fully transparent.
            val alpha = if (y < titleHeight) {
                (titleHeight - y) * 1.0f / titleHeight
            } else 0f

            tvTitle.alpha = alpha
        }
    }

    private fun initSubTip() {
        val cTheme = color(this, CommonR.color.text_sub_theme)
        // Builds the subscription note as one spannable text; its middle part, the service
        // agreement label in the theme colour, opens the agreement page in the phone browser when
        // tapped, and a closing period follows.
        buildSpannableString(tvSubTip) {
            addText(string(R.string.label_sub_tip), true)
            addText(string(CommonR.string.label_service_agreement), true) {
                config(
                        cTheme,
                        true,
                        false
                ) {
                    jumpPhoneBrowser(this@BigSavePaymentActivity, "https://www.app-site.example/" + string(CommonR.string.serviceAgreement_url))
                }
            }
            addText(".",false)
        }
    }

    private fun initListener() {
        findViewById<View>(R.id.ivBack).click { finish() }
        // Buys whichever card index currentSelectItem holds at tap time, so the card preselected
        // by onAddSku is used if the user never taps one.
        findViewById<View>(R.id.tvContinue).click {
            toBuyGooglePlay(currentSelectItem)
        }
    }

    /**
     * When a user gender is known, the favourite, visitor and message banners
     * show that user's avatar; otherwise the general banners are used.
     * */
    private fun initBanner() {
        val badge = BadgeManager.getInstance().badgeLiveData.value
        val needVideoChat = boolean(this, CommonR.bool.need_video_chat)
        // Walks all seven entries; the video entry is dropped unless the need_video_chat flag is
        // true, which shifts the list positions of every later page.
        for (index in bannerIcon.indices) {
            if (needVideoChat || bannerTypeList[index] != "PAYMENT_BANNER_INDEX_VIDEO") {
                val bannerBean = PaymentBannerBean()
                bannerBean.apply {
                    content = string(bannerContent[index])
                    title = string(bannerTitle[index])
                    icon = bannerIcon[index]
                    bannerType = bannerTypeList[index]
                    // upgradeType 3 marks a plain feature page; the values 1, 2, 4, 5 and 6 set
                    // below mark the special pages.
                    upgradeType = 3
                }

                // The favourite entry is recognised by its title text and may be joined by up to
                // two special pages, one for likes and one for visitors.
                if (string(CommonR.string.label_banner_title_fave) == bannerBean.title) {
                    var isFavAll = false
                    var isVisitorAll = false
                    // bannerType here is the activity's own value, not the bean's: a known gender
                    // plus a favourite-item request yields a personal page with the user's avatar;
                    // otherwise five or more likes in the badge counts yield the summary page.
                    if ("PAYMENT_BANNER_INDEX_FAV_ITEM" == bannerType && userGender > 0) {
                        val favItem = PaymentBannerBean().apply {
                            bannerType = "PAYMENT_BANNER_INDEX_FAV_ITEM"
                            this.userGender = this@BigSavePaymentActivity.userGender
                            this.userAvatar = this@BigSavePaymentActivity.userAvatar
                            upgradeType = 4
                        }
                        paymentBannerList.add(favItem)
                        isFavAll = true
                    } else if (badge != null && badge.likedMe >= 5) {
                        val favItem = PaymentBannerBean().apply {
                            bannerType = "PAYMENT_BANNER_INDEX_FAV_ALL"
                            upgradeType = 1
                        }
                        paymentBannerList.add(favItem)
                        isFavAll = true
                    }

                    // Same choice for visitors, except that any visit count above zero is enough
                    // for the summary page.
                    if ("PAYMENT_BANNER_INDEX_VISITOR_ITEM" == bannerType && userGender > 0) {
                        val favItem = PaymentBannerBean().apply {
                            bannerType = "PAYMENT_BANNER_INDEX_VISITOR_ITEM"
                            this.userGender = this@BigSavePaymentActivity.userGender
                            this.userAvatar = this@BigSavePaymentActivity.userAvatar
                            upgradeType = 5
                        }
                        paymentBannerList.add(favItem)
                        isVisitorAll = true
                    } else if (badge != null && badge.visitedMe > 0) {
                        val favItem = PaymentBannerBean().apply {
                            bannerType = "PAYMENT_BANNER_INDEX_VISITOR_ALL"
                            upgradeType = 2
                        }
                        paymentBannerList.add(favItem)
                        isVisitorAll = true
                    }
                    // The plain favourite page is kept unless both a likes page and a visitors
                    // page were added; e.g. likedMe 3 and visitedMe 2 give the visitors page
                    // followed by the plain page.
                    if (!isFavAll || !isVisitorAll) {
                        paymentBannerList.add(bannerBean)
                    }
                } else if ("PAYMENT_BANNER_INDEX_MESSAGE" == bannerType && userGender > 0) {
                    if (string(CommonR.string.label_banner_title_message)
                        == string(bannerTitle[index])
                    ) {
                        bannerBean.upgradeType = 6
                        bannerBean.userAvatar = userAvatar
                        bannerBean.userGender = userGender
                        paymentBannerList.add(bannerBean)
                    } else
                        paymentBannerList.add(bannerBean)
                } else {
                    paymentBannerList.add(bannerBean)
                }
            }
        }

        // The banner observes this activity's lifecycle, so its paging follows the screen's start,
        // stop and destroy.
        paymentBanner.addBannerLifecycleObserver(this)
        paymentBanner.setAdapter(PaymentBannerAdapter(this, paymentBannerList))
        paymentBanner.setIndicator(CircleIndicator(this))
        // Keeps the last page whose type equals the requested bannerType; e.g. a rematch request,
        // with the video entry dropped and only the plain favourite page, finds it at index 4.
        paymentBannerList.forEachIndexed { index, bean ->
            if (bean.bannerType == bannerType)
                bannerIndex = index
        }
        // The carousel moves to position bannerIndex + 1 while the indicator gets bannerIndex, so
        // list index 4 opens position 5 with dot 4 lit; the jump is skipped when that position is
        // not below the banner's item count.
        if (bannerIndex + 1 < paymentBanner.itemCount) {
            paymentBanner.setCurrentItem(bannerIndex + 1, false)
            paymentBanner.indicator.onPageSelected(bannerIndex)
        }
    }

    /**
     * Called once the product list is ready; binds it to the grid, then starts the offer countdown
     * and the member-count load, which ends by replacing the loading view with content.
     */
    override fun initPayView(dataList: MutableList<SkuShowTextBean>) {
        mAdapter = SaveBigItemAdapter(R.layout.item_save_big, dataList)
        // Single selection: every card is cleared, the tapped one is set, and currentSelectItem is
        // updated so the continue button buys it.
        mAdapter.setOnItemClickListener { _, _, position ->
            dataList.forEach {
                it.isSelect = false
            }
            dataList[position].isSelect = true
            mAdapter.notifyDataSetChanged()
            currentSelectItem = position
        }
        rvPayment.adapter = mAdapter
        rvPayment.addGridItemDecoration(
            5.dp2Px(), 5.dp2Px(),
            drawLREdgesDivider = true
        )
        initPaymentPlan(dataList)
        getAppMemberCount()
    }

    /**
     * Uses the cached member info when its foundYears is non-zero; otherwise it requests the info,
     * and on failure still shows content with a fresh AppMemberEntity so the loading view does not
     * stay on screen.
     */
    private fun getAppMemberCount() {
        val appMember = AppMemberManager.getInstance().appMemberLiveData.value
        if (appMember == null || appMember.foundYears == 0) {
            AppMemberManager.getInstance().requestAppMemberInfo(
                this,
                { showPaymentContent(it) },
                {
                    showPaymentContent(AppMemberEntity())
                })
        } else {
            showPaymentContent(appMember)
        }
    }

    /**
     * Shows the member count note when known, then the content view.
     * */
    private fun showPaymentContent(appMember: AppMemberEntity) {
        if (appMember.foundYears != 0) {
            // Grouped formatting turns 1234567 into "1,234,567" before it goes into the note
            // alongside the founding years.
            val df = DecimalFormat("#,###")
            tvMemberCount.text = String.format(
                string(R.string.payment_note_with_count),
                df.format(appMember.memberCount.toInt()),
                appMember.foundYears
            )
            visible(tvMemberCount, true)
        } else {
            visible(tvMemberCount, false)
        }
        mLoadingView.showContentView()
    }

    /**
     * Called once per product returned from the store; index picks the month count from moth, and
     * an index at or past its size is ignored so moth is never overrun.
     */
    override fun onAddSku(details: SkuDetails, index: Int) {
        if (index >= moth.size) {
            return
        }
        val bean = SkuShowTextBean()
        val pSkuPrice = details.price
        // Converts micros to currency units: 29990000 becomes 29.99.
        val skuPrice = details.priceAmountMicros / 1000000f
        var priceSymbol = details.priceCurrencyCode
        // The USD currency code is swapped for the label_US text; any other code is shown
        // unchanged.
        priceSymbol = if (priceSymbol == string(R.string.label_USD))
            string(R.string.label_US) else priceSymbol
        bean.paySumPrice = String.format(
            getString(R.string.payment_item_unit_sum_price),
            priceSymbol + " " + findUnit(pSkuPrice),
            skuPrice
        )
        bean.price = skuPrice
        bean.unit = findUnit(pSkuPrice)
        bean.sku = details.sku
        // Subscription status is a case-insensitive match of the product type against
        // ITEM_TYPE_SUBS.
        bean.isSub = details.type.equals(ITEM_TYPE_SUBS, true)
        bean.payTime = String.format(getString(R.string.payment_item), moth[index])
        bean.month = moth[index]
        val paymentPlan = PaymentPlanManager.getInstance().paymentPlanLiveData.value
        // Without a loaded plan the card keeps only its price, unit, product and month fields,
        // with no per-period price, tip or free-days label.
        if (paymentPlan != null) {
            when (bean.month) {
                1 -> {
                    // The daily price spreads the one-month price over 30 days plus the free days,
                    // rounded to cents: 9.99 with 7 free days gives 9.99 / 37 ≈ 0.27.
                    val dayPrice = skuPrice / moth[index] / (paymentPlan.promo.freeMonthDays + 30)
                    bean.payMoPrice = String.format(
                        getString(R.string.payment_item_day),
                        findUnit(pSkuPrice), (dayPrice * 100).roundToInt() / 100.0
                    )
                    if (paymentPlan.promo.freeMonthDays > 0) {
                        bean.paySave = string(
                            R.string.label_days_free,
                            paymentPlan.promo.freeMonthDays.toString()
                        )
                    }
                }
                3 -> {
                    // The monthly price divides by 3 plus the free days counted in 30-day blocks,
                    // rounded to cents: 29.99 with 30 free days gives 29.99 / 4 ≈ 7.5.
                    val moPrice =
                        (skuPrice / (moth[index] + (paymentPlan.promo.freeQuarterDays / 30)) * 100).roundToInt() / 100.0
                    bean.payMoPrice = String.format(
                        getString(R.string.payment_item_mo),
                        findUnit(pSkuPrice), moPrice
                    )
                    bean.topTip = getString(R.string.label_most_popular)
                    // The three-month card is preselected, making it the default purchase until
                    // the user taps another card.
                    currentSelectItem = index
                    bean.isSelect = true
                    if (paymentPlan.promo.freeQuarterDays > 0) {
                        bean.paySave = string(
                            R.string.label_days_free, paymentPlan
                                .promo.freeQuarterDays.toString()
                        )
                    }
                }
                6 -> {
                    // Uses the same rule over six months: 59.99 with no free days gives 10.0 per
                    // month.
                    val moPrice =
                        (skuPrice / (moth[index] + (paymentPlan.promo.freeHalfyearDays / 30)) * 100).roundToInt() / 100.0
                    bean.payMoPrice = String.format(
                        getString(R.string.payment_item_mo),
                        findUnit(pSkuPrice), moPrice
                    )
                    bean.topTip = getString(R.string.label_best_value)
                    if (paymentPlan.promo.freeHalfyearDays > 0) {
                        bean.paySave = string(
                            R.string.label_days_free,
                            paymentPlan.promo.freeHalfyearDays.toString()
                        )
                    }
                }
            }
        }
        // Every product below the moth bound is added whatever its month count; month values other
        // than 1, 3 and 6 get no extra fields.
        skuShowList.add(bean)
    }

    override fun getLayoutId(): Int = R.layout.activity_big_save
}
