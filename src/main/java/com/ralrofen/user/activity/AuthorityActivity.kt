/*
 * Builds a membership privilege screen: a feature list read from paired resource arrays and
 * filtered by boolean flags, plus a header with avatar, name and a membership state (active,
 * canceled, renewing soon or expired) that offers upgrade or Play subscription actions. initView
 * fills the list before handing it to the adapter, wires the click handlers and logs a page-view
 * event. Each onResume refetches the profile, stores it in UserManager and in userInfo, and only
 * then calls loadView. The action button and the tip decide what a click does by comparing their
 * current text with string resources, so their behaviour follows whatever text loadView last set.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ralrofen.common.R as CommonRR
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.user.R
import com.ralrofen.user.adapter.AuthorityAdapter
import com.ralrofen.user.model.AuthorityItemBean
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import java.util.ArrayList
import java.util.HashMap

@Route(path = "/user/authority")
class AuthorityActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_authority

    private val rootContainer: ConstraintLayout by bind(R.id.rootContainer)
    private val rvGold: RecyclerView by bind(R.id.rv_gold)
    private val dataLoading: DataLoadingView by bind(R.id.dataLoading)
    private val ivAvatar: ImageView by bind(R.id.iv_avatar)
    private val tvInfo: TextView by bind(R.id.tvInfo)

    private val ivGold: TextView by bind(R.id.ivGold)
    private val tvTip: TextView by bind(R.id.tvTip)
    private val tvUserUpgradeStatus: TextView by bind(R.id.tvUserUpgradeStatus)
    private val tvActionBtn: TextView by bind(R.id.tvActionBtn)
    private val lnlAction: View by bind(R.id.lnlAction)
    private val tvGoldLeftDayTip: TextView by bind(R.id.tvGoldLeftDayTip)
    private val tvExpiresTip: TextView by bind(R.id.tvExpiresTip)

    /**
     * Set once in initView and read only by the action button handler; loadView checks the same
     * condition again on its own.
     */
    private var isInTest = false

    override fun initView() {
        UltimateBarX.with(this).light(false).transparent().fitWindow(false).applyStatusBar()
        rootContainer.setPadding(0, 5.dp2Px(), 0, 0)
        readList()
        // The list is filled by readList before the adapter is created from it.
        rvGold.adapter = AuthorityAdapter(R.layout.item_authority_gold_in_gold, goldDataList)
        initListener()
        // Falls back to "TabMe" when the caller passed no source.
        val openFrom = intent.getStringExtra("key_open_from") ?: "TabMe"
        val map = HashMap<String, String>()
        map["type"] = paymentStatus
        map["from"] = openFrom
        // Odd (or missing) user ids take part in the auto-renew test when the app enables it
        val inTest = UserManager.getInstance().user?.userId?.toInt()?.rem(2) != 0
            && boolean(this@AuthorityActivity, CommonRR.bool.app_has_auto_renew_test)
        isInTest = inTest
        if (inTest) {
            AnalysisHelper.logEvent("My_Privilege_Page_View", map)
        } else {
            AnalysisHelper.logEvent("My_Privilege_Page_View_New", map)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, for example after the Play subscription page or the
        // upgrade flow, so the status shown matches the server.
        requestProfileInfo()
    }

    /**
     * Analytics label built from the user cached in UserManager. Examples: lastPayWay 3 with
     * status 5 gives "ON HOLD"; lastPayWay 3 with an unlisted status, including the default 0,
     * gives "Premium auto-on"; lastPayWay 1 with isGold true gives "Premium non-android"; no
     * cached user gives "Never premium".
     */
    val paymentStatus: String
        get() {
            val user = UserManager.getInstance().user
            val googlePlayStatus = user?.googlePlayNotifyStatus ?: 0
            val payWay = user?.lastPayWay ?: 0
            val gold = user?.isGold ?: false
            // 是否包含 谷歌 订阅支付
            return if (payWay == 3) {
                when (googlePlayStatus) {
                    3 -> "Premium auto-off"
                    13 -> "Expired"
                    5 -> "ON HOLD"
                    6 -> "Grace period"
                    else -> "Premium auto-on"
                }
            } else if (gold) {
                "Premium non-android"
            } else {
                "Never premium"
            }
        }

    private fun initListener() {
        findViewById<View>(R.id.ivBack).click {
            finish()
        }
        tvActionBtn.click {
            // One button serves two actions, chosen by the label loadView gave it; any other label
            // makes the click do nothing.
            if (tvActionBtn.text == string(R.string.label_reactive)) {
                goUpgrade(openFrom = "MY_Privilege_Upgrade_Now")
                AnalysisHelper.logEvent("My_Privilege_Button_Touch", mapOf("type" to paymentStatus))
            } else if (tvActionBtn.text == string(CommonRR.string.label_renew)) {
                goToGoogleSubscriptions()
                if (isInTest) {
                    AnalysisHelper.logEvent("My_Privilege_Button_Touch_New", mapOf("type" to paymentStatus))
                } else {
                    AnalysisHelper.logEvent("My_Privilege_Button_Touch", mapOf("type" to paymentStatus))
                }
            }
        }
        tvTip.click {
            // Only the renew tip text set in the canceled test branch turns the tip into a link to
            // Play subscriptions.
            if (tvTip.text == string(R.string.label_gold_renew_tip)) {
                goToGoogleSubscriptions()
            }
        }
        // Retries the same profile request after a failed load.
        dataLoading.setErrorClickListener {
            requestProfileInfo()
        }
    }

    /**
     * 跳转 google 订阅页面
     */
    private fun goToGoogleSubscriptions() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(string(CommonRR.string.label_play_store_subscription_url))
        startActivity(intent)
    }

    private fun requestProfileInfo() {
        dataLoading.showLoading()
        // Without a logged-in user no request is made.
        val userId =
            UserManager.getInstance().user?.userId ?: return
        ApiService.api.getProfileInfo(userId)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, { user: UserEntity ->
                UserManager.getInstance().setUser(user)
                userInfo = user
                loadView()
                dataLoading.showContentView()
            }, {
                dataLoading.showErrorView()
            }))
    }

    /**
     * Assigned only in the success callback, and loadView is only called after that assignment.
     */
    private lateinit var userInfo: UserEntity

    private fun loadView() {
        tvInfo.text = StringUtils.deleteSugar(userInfo.username)
        Glide.with(BaseApplication.gContext)
            .load(userInfo.avatar)
            .transform(CircleCrop())
            .placeholder(CommonRR.drawable.svg_man_circle)
            .error(CommonRR.drawable.svg_man_circle)
            .into(ivAvatar)
        // Three outcomes: gold without auto-renew shows renewal prompts, gold with autoRenew 1
        // hides them, and non-gold shows the expired state.
        if (userInfo.isGold) {
            tvUserUpgradeStatus.text = string(R.string.label_active)
            ivGold.visible()
            if (userInfo.autoRenew != 1) {
                // Same test-group condition as in initView: odd or missing user id, and the
                // auto-renew test flag on.
                if ((UserManager.getInstance().user?.userId?.toInt()?.rem(2) != 0
                        && boolean(this, CommonRR.bool.app_has_auto_renew_test))
                ) {
                    val remainingDay = UserManager.getInstance().user!!.remainingDay
                    // A remainingDay of 0 or 1 uses the one-day string and 2 or more uses the
                    // plural one; both results are uppercased.
                    if (remainingDay < 2) {
                        tvGoldLeftDayTip.text = string(R.string.label_gold_left_1_day_tip, remainingDay.toString()).uppercase()
                    } else {
                        tvGoldLeftDayTip.text = string(R.string.label_gold_left_day_tip, remainingDay.toString()).uppercase()
                    }
                    tvGoldLeftDayTip.visible()
                    lnlAction.visible()
                    tvActionBtn.text = string(CommonRR.string.label_renew)
                    tvUserUpgradeStatus.text = string(R.string.label_canceled)
                    tvExpiresTip.visible()
                    tvExpiresTip.text =
                        string(
                            R.string.label_gold_expires_tip,
                            DateUtils.getSimpleDate(userInfo.expiredDate * 1000)
                        )

                    // This text is what lets the tvTip click handler open Play subscriptions.
                    tvTip.text = string(R.string.label_gold_renew_tip)
                    lnlAction.visible()
                    tvActionBtn.text = string(CommonRR.string.label_renew)
                } else {
                    // 新的的提示样式
                    val remainingDay = UserManager.getInstance().user!!.remainingDay
                    // Example: remainingDay 1 shows the renew-today tip, 4 shows the countdown tip
                    // with 4, and 7 or more hides the tip and the action row.
                    if (remainingDay <= 1) {
                        tvTip.text = string(R.string.label_renew_tip_today)
                        tvTip.visible()
                        tvActionBtn.visible()
                        lnlAction.visible()
                        tvActionBtn.text = string(CommonRR.string.label_renew)
                    } else if (remainingDay in 2..6) {
                        tvTip.text = string(R.string.label_renew_tip, UserManager.getInstance().user!!.remainingDay)
                        tvTip.visible()
                        tvActionBtn.visible()
                        lnlAction.visible()
                        tvActionBtn.text = string(CommonRR.string.label_renew)
                    } else {
                        tvTip.gone()
                        tvActionBtn.gone()
                        lnlAction.gone()
                    }
                    // The expiry line is shown only by the test-group branch.
                    tvExpiresTip.gone()
                }
            } else {
                // With auto-renew on there is nothing for the user to do, so all renewal UI is
                // hidden.
                tvTip.gone()
                tvActionBtn.gone()
                lnlAction.gone()
                tvGoldLeftDayTip.gone()
                tvExpiresTip.gone()
            }
        } else {
            tvUserUpgradeStatus.text = string(R.string.label_expired)
            tvUserUpgradeStatus.gone()
            // The label is set to reactivate so a click would route to upgrade, but the action row
            // itself is hidden here.
            tvActionBtn.text = string(R.string.label_reactive)
            ivGold.gone()
            lnlAction.gone()
            tvExpiresTip.gone()
            // A zero expiry date hides the tip instead of showing a formatted date.
            if (userInfo.expiredDate != 0L) {
                val date = DateUtils.timeStampToStringSdf14(userInfo.expiredDate * 1000)
                val color = color(this, CommonRR.color.white)
                // The tip is built from three segments; the middle "reactivate now" one is white
                // and clickable, and it opens the upgrade flow and logs the same event as the
                // action button.
                tvTip.buildSpannableString {
                    addText(string(R.string.label_membership_expired_tip, date).uppercase(), true)
                    addText(string(R.string.label_reactive_now), true) {
                        config(color, true, false, null) {
                            goUpgrade(openFrom = "MY_Privilege_Upgrade_Now")
                            AnalysisHelper.logEvent("My_Privilege_Button_Touch", mapOf("type" to paymentStatus))
                        }
                    }
                    addText(string(R.string.label_Reactivate_Now_tip), true)
                }
                tvTip.visible()
            } else {
                tvTip.gone()
            }
        }
    }

    /**
     * Owned by this activity and shared with AuthorityAdapter as its data.
     */
    private var goldDataList: MutableList<AuthorityItemBean> = ArrayList()

    private fun readList() {
        // Title and content arrays are paired by index, so the content array must have at least as
        // many entries as the title array.
        val goldTitles = resources.obtainTypedArray(R.array.authority_item_title)
        val goldContent = resources.obtainTypedArray(R.array.authority_item_content)
        for (i in 0 until goldTitles.length()) {
            val goldTitle = goldTitles.getString(i)
            // Each check drops one feature row when the matching app flag is off.
            if (!boolean(this, CommonRR.bool.need_video_chat)
                && string(R.string.authority_item_title_video) == goldTitle
            ) continue
            // The certified item is dropped only when income verification is off and the current
            // user is female; this check requires a logged-in user.
            if (string(R.string.authority_item_title_certified_me) == goldTitle
                && !boolean(this, CommonRR.bool.app_need_verify_income)
                && TypeConfig.getInstance().isFemale(UserManager.getInstance().user!!.gender)
            ) continue
            if (!boolean(this, CommonRR.bool.need_chat_room)
                && string(R.string.authority_item_title_chat_room) == goldTitle
            ) continue
            if (string(R.string.authority_item_title_live_std_counsellor) == goldTitle
                && !boolean(this, CommonRR.bool.need_live_std_tag)
            ) continue
            if (string(R.string.authority_item_title_filter_living_with) == goldTitle
                && !boolean(this, CommonRR.bool.need_living_with)
            ) continue
            if (string(R.string.authority_item_title_cartoon) == goldTitle
                && !boolean(this, CommonRR.bool.has_cartoon_feature)
            ) continue
            val item = AuthorityItemBean(goldTitle, goldContent.getString(i))
            // An item whose title is empty is built but not added.
            if (!TextUtils.isEmpty(goldTitle)) {
                goldDataList.add(item)
            }
        }
        // Both TypedArrays are recycled once the loop has read them, as Android requires.
        goldTitles.recycle()
        goldContent.recycle()
    }
}
