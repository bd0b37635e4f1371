/*
 * Builds a subscription purchase screen with a feature banner carousel, a grid of plan rows priced
 * from Google Play SkuDetails, a half-price promo strip and a member-count note. getSkus picks the
 * SKU ids to query. onAddSku turns each SkuDetails into a formatted SkuShowTextBean row, appends
 * it to skuShowList and may pick the default selection. initPayView binds a row list to an
 * adapter, then starts the promo and member-count display. The selected row index,
 * currentSelectItem, is shared by item clicks, the continue button and the back-press dialog, and
 * open counters kept in SharedPreferenceUtil gate banner auto-looping and a 24-hour half-price
 * count.
 */
package com.ralrofen.payment.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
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
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.jumpPhoneBrowser
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.common.util.SharedPreferenceUtil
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
import com.ralrofen.payment.adapter.PaymentItemDiscountAdapter
import com.ralrofen.payment.modle.PaymentBannerBean
import com.ralrofen.payment.modle.SkuShowTextBean
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import it.sephiroth.android.library.tooltip.Tooltip
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * Registered with ARouter under this path, so other modules open the screen by path string rather
 * than by class reference.
 */
@Route(path = "/payment/paymentActivity")
class PaymentActivity : BasePaymentActivity() {
    /**
     * Returned from getLoadingView; showPaymentContent switches it to its content state once the
     * member note has been decided.
     */
    private val mLoadingView: DataLoadingView by bind(R.id.loadingView)

    private val rvPayment: RecyclerView by bind(R.id.rvPayment)

    private val paymentBanner: Banner<PaymentBannerBean, PaymentBannerAdapter> by bind(
        R.id.paymentBanner
    )

    private val tvMemberCount: TextView by bind(R.id.tvMemberCount)

    private val tvSubTip: TextView by bind(R.id.tvSubTip)

    private val tvTitle: TextView by bind(R.id.tvTitle)

    private val tvRenew: TextView by bind(R.id.tvRenew)

    private val tvOffer: TextView by bind(R.id.tvOffer)

    private val halfPriceLayer: Layer by bind(R.id.halfPriceLayer)

    private val tvContinue: TextView by bind(R.id.tvContinue)

    /**
     * Null until initPayView assigns either the discount or the regular adapter; the click
     * listener reads it through the non-null assertion after that assignment.
     */
    private var mAdapter: BaseQuickAdapter<SkuShowTextBean, BaseViewHolder>? = null

    /**
     * Filled once by initBanner; its order is the page order shown, so bannerIndex is an index
     * into this list.
     */
    private val paymentBannerList = mutableListOf<PaymentBannerBean>()

    /**
     * Index of the last banner bean whose type equals bannerType; stays 0 when nothing matches,
     * which selects the first page.
     */
    private var bannerIndex: Int = 0

    // 打开支付页的次数
    private var openCount = 0

    /**
     * Lazy, so it is first evaluated on the first onResume. It prefers the stored registration
     * time and otherwise falls back to user.created scaled by 1000, so 1700000000 becomes
     * 1700000000000. With both missing it checks against 0.
     */
    private val isIn3Days: Boolean by lazy {
        var registeredTime = (SharedPreferenceUtil.get("key_user_register_time_(user_id)", 0L) as Long)
        if (registeredTime == 0L) {
            registeredTime = (UserManager.getInstance().user?.created ?: 0L) * 1000
        }
        DateUtils.isInXDays(registeredTime, 3)
    }

    /**
     * Collects up to three price codes in 6, 3, 1 month order and skips empty ones. The half-price
     * path reads the promo plan and sets both planId and promoId. The regular path reads the
     * regular plan and leaves promoId untouched.
     */
    override fun getSkus(paymentPlan: PaymentPlanEntity): MutableList<String> {
        val newPayPlanId = mutableListOf<String>()
        val isHalfPrice = paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE"
        if (isHalfPrice) {
            if (paymentPlan.promoPlan.android.p6mPriceCode.isNotEmpty()) {
                newPayPlanId.add(paymentPlan.promoPlan.android.p6mPriceCode)
            }
            if (paymentPlan.promoPlan.android.p3mPriceCode.isNotEmpty()) {
                newPayPlanId.add(paymentPlan.promoPlan.android.p3mPriceCode)
            }
            if (paymentPlan.promoPlan.android.p1mPriceCode.isNotEmpty()) {
                newPayPlanId.add(paymentPlan.promoPlan.android.p1mPriceCode)
            }
            planId = paymentPlan.promoPlan.android.planId
            promoId = paymentPlan.promo.promoId
        } else {
            if (paymentPlan.regularPlan.android.p6mPriceCode.isNotEmpty()) {
                newPayPlanId.add(paymentPlan.regularPlan.android.p6mPriceCode)
            }
            if (paymentPlan.regularPlan.android.p3mPriceCode.isNotEmpty()) {
                newPayPlanId.add(paymentPlan.regularPlan.android.p3mPriceCode)
            }
            if (paymentPlan.regularPlan.android.p1mPriceCode.isNotEmpty()) {
                newPayPlanId.add(paymentPlan.regularPlan.android.p1mPriceCode)
            }
            planId = paymentPlan.regularPlan.android.planId
        }
        // 没有配置sku时使用默认sku
        if (newPayPlanId.size == 0) {
            if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
                return getString(R.string.google_play_half_price_skus).split(",").toMutableList()
            } else {
                return getString(R.string.google_play_skus).split(",").toMutableList()
            }
        }
        return newPayPlanId
    }

    override fun getLoadingView(): DataLoadingView {
        return mLoadingView
    }

    override fun initView() {
        super.initView()
        UltimateBarX.with(this@PaymentActivity)
            .light(false)
            .color(color(this,R.color.color_171717))
            .applyStatusBar()

        // Must be assigned before initBanner runs, because initBanner indexes this array in step
        // with bannerIcon, bannerTitle and bannerTypeList.
        bannerContent = intArrayOf(
            com.ralrofen.common.R.string.label_banner_content_message,
            com.ralrofen.common.R.string.label_banner_content_fave,
            com.ralrofen.common.R.string.label_banner_content_like,
            com.ralrofen.common.R.string.label_banner_content_search,
            com.ralrofen.common.R.string.label_banner_content_video,
            com.ralrofen.common.R.string.label_banner_content_rematch,
            com.ralrofen.common.R.string.label_banner_content_more,
        )
        initTitle()
        initBanner()
        initSubTip()
        initListener()
        // openCount is the ordinal of this open: the stored count plus one, written back at once.
        // A first-ever open reads 0 and stores 1, which onResume treats as the first visit.
        openCount = (SharedPreferenceUtil.get("key_open_payment_count_(user_id)", 0) as Int) + 1
        SharedPreferenceUtil.put("key_open_payment_count_(user_id)", openCount)
    }

    /**
     * payPrice ends up as paySumPrice of the last row with a positive introductory price, or empty
     * when none has one.
     */
    private fun initPaymentPlan(dataList: MutableList<SkuShowTextBean>) {
        var payPrice: String = ""
        dataList.forEach {
            if (it.sumIntroductoryPrice > 0f) {
                payPrice = it.paySumPrice
            }
        }
        // Runs on every plan emission while the activity is started. Visibility follows the
        // manager's isHalfPricePromoing flag, while the countdown text uses remainingTime from the
        // emitted plan.
        PaymentPlanManager.getInstance().paymentPlanLiveData.observe(this@PaymentActivity) {
            if (PaymentPlanManager.getInstance().isHalfPricePromoing) {
                halfPriceLayer.visible()
                tvRenew.text = String.format(
                    string(R.string.label_half_price_renew_tip),
                    payPrice
                )
                tvOffer.text = String.format(
                    string(R.string.label_offer_ends_in),
                    DateUtils.secToTime(it.promo.remainingTime)
                )
            } else {
                halfPriceLayer.gone()
            }
        }
    }

    private fun initTitle() {
        tvTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private fun initSubTip() {
        val colorSub = color(this, com.ralrofen.common.R.color.text_sub_theme)
        // Builds the tip as plain text, a clickable agreement span tinted with colorSub, and a
        // closing period. Tapping the span opens the phone browser at a fixed base address with
        // the agreement path resource appended.
        tvSubTip.buildSpannableString {
            this.addText(string(R.string.label_sub_tip),true)
            this.addText(string(com.ralrofen.common.R.string.label_service_agreement),true) { config(colorSub,true,false,null){
                jumpPhoneBrowser(this@PaymentActivity,"https://www.app.example/${string(com.ralrofen.common.R.string.serviceAgreement_url)}")
            } }
            this.addText(".",false)
        }
    }

    private fun initListener() {
        // Routes the back icon through onBackPressed, so it shows the same stay-or-continue dialog
        // instead of closing directly.
        findViewById<View>(R.id.ivBack).click {
            onBackPressed()
        }
        tvContinue.click {
            // currentSelectItem holds the default row chosen in onAddSku, or the row last tapped
            // in initPayView's listener.
            toBuyGooglePlay(currentSelectItem)
        }
        findViewById<View>(R.id.ivQuestion).click {
            // Tooltip id 101 closes on any touch, which is consumed, or after 100000 ms. Its text
            // joins three notice strings with HTML line breaks, and the third is formatted with
            // the app name.
            Tooltip.make(
                this,
                Tooltip.Builder(101)
                    .anchor(it, Tooltip.Gravity.BOTTOM)
                    .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 100000L)
                    .maxWidth(300.dp2Px())
                    .text(
                        "${string(R.string.label_half_price_notice_one)}" +
                                "<br />" + "${string(R.string.label_half_price_notice_two)}" +
                                "<br />" + String.format(
                            string(R.string.label_half_price_notice_three),
                            string(com.ralrofen.common.R.string.app_name),
                        )
                    )
                    .withArrow(true)
                    .withOverlay(false)
                    .withStyleId(com.ralrofen.common.R.style.ToolTipLayoutDefaultStyle_Default)
                    .build()
            ).show()
        }
    }

    /**
     * Walks the four parallel arrays by the same index, so they must stay equal in length and
     * order. The video entry is skipped when need_video_chat is false.
     */
    private fun initBanner() {
        val badge = BadgeManager.getInstance().badgeLiveData.value
        val size = bannerIcon.size
        for (index in 0 until size) {
            if (!boolean(this@PaymentActivity, com.ralrofen.common.R.bool.need_video_chat) && bannerTypeList[index] == "PAYMENT_BANNER_INDEX_VIDEO") {
                continue
            }
            val colorItem = PaymentBannerBean()
            colorItem.content = string(bannerContent[index])
            colorItem.title = string(bannerTitle[index])
            colorItem.icon = bannerIcon[index]
            colorItem.bannerType = bannerTypeList[index]
            // Generic feature pages use 3. The personalised and aggregate pages below use 1, 2, 4,
            // 5 and 6.
            colorItem.upgradeType = 3
            when {
                // Matched by comparing resolved title strings. Up to two extra pages are added
                // here, and the generic entry is kept unless both a liked page and a visited page
                // were added. With likedMe 7 and visitedMe 0, FAV_ALL plus the generic page are
                // added, giving two pages.
                string(com.ralrofen.common.R.string.label_banner_title_fave) == colorItem.title -> {
                    var isLiked = false
                    var isVisited = false
                    // 点过谁喜欢我
                    if ("PAYMENT_BANNER_INDEX_FAV_ITEM" == bannerType && userGender > 0) {
                        val itemBean = PaymentBannerBean()
                        itemBean.bannerType = "PAYMENT_BANNER_INDEX_FAV_ITEM"
                        itemBean.userGender = userGender
                        itemBean.userAvatar = userAvatar
                        itemBean.upgradeType = 4
                        paymentBannerList.add(itemBean)
                        isLiked = true
                    } else if (badge != null && badge.likedMe >= 5) {
                        // 5 条以上谁喜欢我
                        val itemBean = PaymentBannerBean()
                        itemBean.bannerType = "PAYMENT_BANNER_INDEX_FAV_ALL"
                        itemBean.upgradeType = 1
                        paymentBannerList.add(itemBean)
                        isLiked = true
                    }

                    // 点过谁看过我
                    if ("PAYMENT_BANNER_INDEX_VISITOR_ITEM" == bannerType && userGender > 0) {
                        val itemBean = PaymentBannerBean()
                        itemBean.bannerType = "PAYMENT_BANNER_INDEX_VISITOR_ITEM"
                        itemBean.userAvatar = userAvatar
                        itemBean.userGender = userGender
                        itemBean.upgradeType = 5
                        paymentBannerList.add(itemBean)
                        isVisited = true
                    } else if (badge != null && badge.visitedMe > 0) {
                        // 有人看过我
                        val itemBean = PaymentBannerBean()
                        itemBean.bannerType = "PAYMENT_BANNER_INDEX_VISITOR_ALL"
                        itemBean.upgradeType = 2
                        paymentBannerList.add(itemBean)
                        isVisited = true
                    }
                    if (!isLiked || !isVisited) {
                        paymentBannerList.add(colorItem)
                    }
                }
                "PAYMENT_BANNER_INDEX_MESSAGE" == bannerType && userGender > 0 && string(com.ralrofen.common.R.string.label_banner_title_message) == string(
                    bannerTitle[index]
                ) -> {
                    colorItem.upgradeType = 6
                    colorItem.userAvatar = userAvatar
                    colorItem.userGender = userGender
                    paymentBannerList.add(colorItem)
                }
                else -> paymentBannerList.add(colorItem)
            }
        }
        // Ties the banner's auto-play to the activity lifecycle.
        paymentBanner.addBannerLifecycleObserver(this)
        paymentBanner.setAdapter(PaymentBannerAdapter(this, paymentBannerList))
        paymentBanner.setIndicator(CircleIndicator(this))
        paymentBannerList.forEachIndexed { index, bean ->
            if (bean.bannerType == bannerType) {
                bannerIndex = index
            }
        }
        // The position passed to setCurrentItem is one more than the list index, while the
        // indicator receives the list index itself. For bannerIndex 2, the banner moves to 3 and
        // the indicator shows page 2. The bound check keeps the target within itemCount.
        if (bannerIndex + 1 < paymentBanner.itemCount) {
            paymentBanner.setCurrentItem(bannerIndex + 1, false)
            paymentBanner.indicator.onPageSelected(bannerIndex)
        }
    }

    override fun onResume() {
        super.onResume()
        // Auto-loop is turned off only for users registered within three days who are on their
        // first open, where openCount is 1. Later opens have openCount of at least 2 and leave
        // looping as configured.
        if (isIn3Days && openCount <= 1) {
            paymentBanner.isAutoLoop(false)
        }
    }

    override fun initPayView(dataList: MutableList<SkuShowTextBean>) {
        // The half-price flow uses the discount layout and adapter; every other value of
        // paymentActivity uses the regular ones.
        mAdapter = if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
            PaymentItemDiscountAdapter(R.layout.item_payment_discount, dataList)
        } else {
            PaymentItemAdapter(R.layout.item_payment, dataList)
        }
        // Keeps the flags single-select: every row is cleared, then the tapped row is marked, then
        // the list is fully refreshed and the position recorded for purchase.
        mAdapter!!.setOnItemClickListener { _, _, position ->
            dataList.forEach {
                it.isSelect = false
            }
            dataList[position].isSelect = true
            mAdapter!!.notifyDataSetChanged()
            currentSelectItem = position
        }
        rvPayment.adapter = mAdapter!!
        // Adds the grid spacing only once, so calling initPayView again does not stack
        // decorations.
        if (rvPayment.itemDecorationCount <= 0) {
            rvPayment.addGridItemDecoration(5.dp2Px(), 5.dp2Px(), true, false, true)
        }
        // Called after the adapter is bound so the promo strip and member note fill in alongside
        // the plan list.
        initPaymentPlan(dataList)
        getAppMemberCount()
    }

    private fun getAppMemberCount() {
        val appMember = AppMemberManager.getInstance().appMemberLiveData.value
        // A cached entry is used only when foundYears is non-zero. Otherwise the member info is
        // requested, and on failure a default-constructed entity is passed so the loading view
        // still switches to content.
        if (appMember != null && appMember.foundYears != 0) {
            showPaymentContent(appMember)
        } else {
            AppMemberManager.getInstance().requestAppMemberInfo(this@PaymentActivity, {
                showPaymentContent(it)
            }, {
                showPaymentContent(AppMemberEntity())
            })
        }
    }

    private fun showPaymentContent(appMember: AppMemberEntity) {
        // The year-only resource overrides member data entirely and ignores the entity's values.
        if (boolean(this@PaymentActivity, com.ralrofen.common.R.bool.payment_only_show_year)) {
            // 不显示成员数，只显示年数
            tvMemberCount.text = string(R.string.payment_note_with_year)
            tvMemberCount.visible(true)
        } else {
            // 显示成员和年数
            if (appMember.foundYears != 0) {
                try {
                    // A non-numeric or out-of-range memberCount throws here, and the catch hides
                    // the note instead of showing a partial string.
                    val number: Int = appMember.memberCount.toInt()
                    // 状态1，成员数超过百万
                    if (number / 1000000 > 0 && boolean(
                            this@PaymentActivity,
                            com.ralrofen.common.R.bool.app_show_million_member
                        )
                    ) {
                        tvMemberCount.text = String.format(
                            string(R.string.payment_million_note_with_count),
                            number / 1000000,
                            appMember.foundYears
                        )
                        tvMemberCount.visible(true)
                    } else {
                        //状态2，成员数低于百万
                        val countDecimalFormat = DecimalFormat("#,###")
                        tvMemberCount.text = String.format(
                            string(R.string.payment_note_with_count),
                            countDecimalFormat.format(number),
                            appMember.foundYears
                        )
                        tvMemberCount.visible(true)
                    }
                } catch (e: Exception) {
                    tvMemberCount.visible(false)
                }
            } else {
                // 状态3，年数为0隐藏
                tvMemberCount.visible(false)
            }
        }
        // Runs on every branch above, so the content appears whatever the member data holds.
        mLoadingView.showContentView()
    }

    /**
     * Returns early when index has no matching moth entry, since every later step divides by or
     * formats moth[index].
     */
    override fun onAddSku(details: SkuDetails, index: Int) {
        if (index >= moth.size) {
            return
        }
        val colorItem = SkuShowTextBean()
        val priceStr = details.price
        // Converts micros to currency units, for example 4990000 to 4.99.
        val price = details.priceAmountMicros / 1000000f
        var currencyCode = details.priceCurrencyCode
        if (currencyCode == string(R.string.label_USD)) {
            currencyCode = string(R.string.label_US)
        }
        val sumTime = resources.getString(R.string.payment_item_unit_sum_price)
        colorItem.sku = details.sku
        colorItem.isSub = details.type.equals(ITEM_TYPE_SUBS, ignoreCase = true)
        val time = resources.getString(R.string.payment_item)
        colorItem.payTime = String.format(time, moth[index])
        colorItem.month = moth[index]
        // Per-month price rounded to two decimals. For example, 29.99 over 3 months gives 9.9966,
        // which becomes 999.66, rounds to 1000, and ends as 10.0.
        val priceMo = ((price / moth[index]) * 100).roundToInt() / 100.0
        val priceMotion = resources.getString(R.string.payment_item_mo)
        colorItem.payMoPrice = String.format(priceMotion, findUnit(priceStr), priceMo)
        // Percent saved against minPrice per month. With minPrice 9.99, 3 months and price 19.99,
        // it is (29.97 - 19.99) / 29.97 * 100, about 33.3. Zero or negative results leave paySave
        // unset.
        val pix = (minPrice * moth[index] - price) / (minPrice * moth[index]) * 100f
        if (pix > 0f) {
            colorItem.paySave =
                if (boolean(
                        this@PaymentActivity,
                        com.ralrofen.common.R.bool.free_wording_remove
                    )
                ) {
                    ""
                } else {
                    val saveText = resources.getString(R.string.payment_item_save)
                    String.format(saveText, pix, "%")
                }
        }

        // The introductory fields are filled only when Play reports an introductory price. The
        // total string here uses the raw priceCurrencyCode, not the substituted currencyCode.
        if (details.introductoryPriceAmountMicros > 0) {
            val introductoryPrice = details.introductoryPriceAmountMicros / 1000000f
            colorItem.sumIntroductoryPrice = introductoryPrice
            colorItem.introductoryPrice = details.introductoryPrice
            colorItem.introductorySumPrice = String.format(
                sumTime, details.priceCurrencyCode + findUnit(
                    details.introductoryPrice
                ), introductoryPrice
            )
            colorItem.isActivity = true
            val introductoryPriceMo =
                ((introductoryPrice / moth[index]) * 100).roundToInt() / 100.0
            colorItem.introductoryPayMoPrice = String.format(
                priceMotion,
                findUnit(details.introductoryPrice),
                introductoryPriceMo
            )
            // Discount of the introductory price against the regular one. With price 19.99 and
            // introductory 9.99, it is about 50.0.
            val activityPix = (price - introductoryPrice) / price * 100f
            colorItem.activityPaySave = if (boolean(
                    this@PaymentActivity,
                    com.ralrofen.common.R.bool.free_wording_remove
                )
            ) {
                ""
            } else {
                val saveText = resources.getString(R.string.payment_item_save)
                String.format(saveText, activityPix, "%")
            }
        }
        // The regular total uses the substituted currency label and the currency unit taken from
        // the formatted price string.
        colorItem.paySumPrice = String.format(sumTime, "$currencyCode ${findUnit(priceStr)}", price)
        colorItem.price = price
        colorItem.unit = findUnit(priceStr)

        // Picks the default row. The 3-month row is pre-selected in the regular flow, and the
        // 1-month row in the half-price flow. Both branches write currentSelectItem in the
        // half-price flow, so whichever of those rows is added last decides it.
        if (colorItem.month == 3) {
            colorItem.topTip = resources.getString(R.string.label_most_popular)
            currentSelectItem = index
            if (paymentActivity != "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
                colorItem.isSelect = true // 半价活动已经提前选择好
            }
        } else if (colorItem.month == 6) {
            colorItem.topTip = resources.getString(R.string.label_best_value)
        } else if (colorItem.month == 1) {
            if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
                colorItem.isSelect = true
                currentSelectItem = index
            }
        }
        skuShowList.add(colorItem)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_payment
    }

    /**
     * The dialog's left action calls the activity's super implementation, so only "not now"
     * actually closes the screen. Continue starts a purchase of the current row.
     */
    override fun onBackPressed() {
        CustomAlertDialog(
            context = this,
            content = string(R.string.payment_close_dialog_content),
            leftText = string(com.ralrofen.common.R.string.not_now),
            rightText = string(R.string.label_CONTINUE),
            cancelBtnColor = com.ralrofen.common.R.color.color_666666,
            confirmBtnColor = com.ralrofen.common.R.color.text_theme,
            leftAction = {
                super.onBackPressed()
            },
            rightAction = {
                toBuyGooglePlay(currentSelectItem)
            }
        ).show()
    }

    /**
     * Seven entries, each aligned by index with bannerTitle, bannerContent and bannerTypeList.
     */
    var bannerIcon = intArrayOf(
        R.drawable.icon_banner_message, R.drawable.icon_banner_fav,
        R.drawable.icon_upgrade_banner_match, R.drawable.icon_banner_search,
        R.drawable.icon_banner_video, R.drawable.icon_banner_rematch,
        R.drawable.icon_upgrade_banner_more
    )
    private var bannerTitle = intArrayOf(
        com.ralrofen.common.R.string.label_banner_title_message, com.ralrofen.common.R.string.label_banner_title_fave,
        com.ralrofen.common.R.string.label_banner_title_like, com.ralrofen.common.R.string.label_banner_title_search,
        com.ralrofen.common.R.string.label_banner_title_video, com.ralrofen.common.R.string.label_banner_title_rematch,
        com.ralrofen.common.R.string.label_banner_title_more
    )
    /**
     * Empty until initView fills it. initBanner must not run before that or its indexing fails.
     */
    var bannerContent = intArrayOf()
    var bannerTypeList = arrayOf(
        "PAYMENT_BANNER_INDEX_MESSAGE", "PAYMENT_BANNER_INDEX_ADMIRERS",
        "PAYMENT_BANNER_INDEX_SPARK", "PAYMENT_BANNER_INDEX_FILTER",
        "PAYMENT_BANNER_INDEX_VIDEO", "PAYMENT_BANNER_INDEX_REMATCH",
        "PAYMENT_BANNER_INDEX_MORE_FEATURE"
    )

    override fun onDestroy() {
        val userId = UserManager.getInstance().user?.userId
        // 1.判断是否展示了24小时半价功能，判断openCount规则
        if (boolean(this@PaymentActivity, com.ralrofen.common.R.bool.open_half_price_in_24_hour) &&
            !(SharedPreferenceUtil.get("key_is_staff_install_referrer", false) as Boolean)
        ) {
            val created = UserManager.getInstance().user?.created ?: 0L
            // 2.当前时间，与用户注册时间在一天内 && open_payment_page_count 的次数小于2次
            val isLoginIn24Hour = System.currentTimeMillis() / 1000 - created <= 60 * 60 * 24
            var count = SharedPreferenceUtil.get(
                "KEY_OPEN_PAYMENT_PAGE_COUNT$userId",
                0
            ) as Int
            // The count is capped at 2 increments per user key, and each new value is also
            // published to openPaymentCountLiveData. The key embeds userId through a string
            // template, so a null id becomes the text null.
            if (isLoginIn24Hour && count < 2 && !UserManager.getInstance().user!!.isGold!!) {
                count++
                SharedPreferenceUtil.put("KEY_OPEN_PAYMENT_PAGE_COUNT$userId", count)
                PaymentPlanManager.getInstance().openPaymentCountLiveData.value = count
            }
        }

        // Counted on every destroy, with no feature or time condition, under a key per user.
        var withCoinsCount = SharedPreferenceUtil.get(
            "KEY_OPEN_PAYMENT_PAGE_WITH_COINS_COUNT$userId",
            0
        ) as Int + 1
        SharedPreferenceUtil.put(
            "KEY_OPEN_PAYMENT_PAGE_WITH_COINS_COUNT$userId",
            withCoinsCount
        )
        super.onDestroy()
    }
}
