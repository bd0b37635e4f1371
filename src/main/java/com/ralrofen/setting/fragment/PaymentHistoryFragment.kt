/*
 * Shows the user's payment history in a list with a footer of payment help text, and sends
 * non-gold users either to an upgrade flow or to a subscription management page. getPaymentHistory
 * loads the list from ApiService and decides which of the list, title, renew panel and upgrade
 * button are visible, then builds the footer once through initFootView. The isGoToRenewPage flag
 * links goToManageSubscription to onResume, so the profile is reloaded when the user comes back
 * from the external page. An EventBus subscription, registered in initView and unregistered in
 * onDestroy, reloads the history after a payment succeeds.
 */
package com.ralrofen.setting.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.ralrofen.common.data.entity.PaymentHistoryEntity
import com.ralrofen.common.data.entity.PaymentHistoryListEntity
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.setting.R
import com.ralrofen.setting.adapter.PaymentHistoryAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaymentHistoryFragment : BaseFragment() {
    private val rvList by bind<RecyclerView>(R.id.rv_list)
    private val dataLoading by bind<DataLoadingView>(R.id.dataLoading)
    private val tvTitle by bind<TextView>(R.id.tvTitle)
    private val tvRenew by bind<TextView>(R.id.tvRenew)
    private val btnUpgrade by bind<Button>(R.id.btnUpgrade)
    private val lnlRenew by bind<View>(R.id.lnlRenew)

    /**
     * Built in initView around dataList, so it must not be used before initView runs.
     */
    private lateinit var mAdapter: PaymentHistoryAdapter
    /**
     * Holds the last successful response; it stays null until the first request succeeds.
     */
    private var paymentHistoryListEntity: PaymentHistoryListEntity? = null
    private val dataList: MutableList<PaymentHistoryEntity> = arrayListOf()
    /**
     * Guards initFootView so that repeated loads after retry or payment add the footer only once.
     */
    private var isInitFooter: Boolean = false
    /**
     * Set only by goToManageSubscription and cleared by onResume, so the profile is refreshed once
     * per trip to the external page.
     */
    private var isGoToRenewPage = false

    override fun getLayoutResId(): Int = R.layout.frg_setting_payment_history

    override fun onResume() {
        super.onResume()
        // Clearing the flag before the request keeps later resumes from asking for the profile
        // again.
        if (isGoToRenewPage) {
            isGoToRenewPage = false
            UserManager.getInstance().requestProfileInfo()
        }
    }

    override fun initView(root: View) {
        mAdapter = PaymentHistoryAdapter(R.layout.item_history_payment, dataList)
        rvList.layoutManager = LinearLayoutManager(activity)
        rvList.adapter = mAdapter
        // A failed load shows the error view, and tapping it runs the same request again.
        dataLoading.setErrorClickListener {
            getPaymentHistory()
        }
        getPaymentHistory()
        btnUpgrade.click {
            goUpgrade(openFrom = "Settings_Upgrade")
        }
        tvRenew.click {
            goUpgrade(openFrom = "Settings_Upgrade")
        }
        EventBusHelper.register(this)
    }

    /**
     * Shows the loading state and hides the title until the response decides what is visible; the
     * error callback only swaps in the error view.
     */
    private fun getPaymentHistory() {
        dataLoading.showLoading()
        tvTitle.gone()
        ApiService.api.getPaymentHistoryList()
            .compose(RxUtil.ioMain())
            .subscribe(
                HttpResultSubscriber(
                    this,
                    {
                        paymentHistoryListEntity = it
                        // With no payments, the upgrade button is shown unless the user is known
                        // to be gold, which includes the case of no user at all.
                        if (paymentHistoryListEntity!!.paymentList.isEmpty()) {
                            dataLoading.showEmptyView()
                            tvTitle.gone()
                            btnUpgrade.visible(UserManager.getInstance().user?.isGold != true)
                            lnlRenew.gone()
                        } else {
                            // Only the first payment of the response is appended, and dataList is
                            // not cleared first, so each successful reload adds one more entry.
                            dataList.add(paymentHistoryListEntity!!.paymentList[0])
                            mAdapter.setList(dataList)
                            dataLoading.showContentView()
                            // A non-gold user with expiredDate above zero sees the renew panel in
                            // place of the list and title; gold users and users with no expiry see
                            // the list.
                            if (UserManager.getInstance().user?.isGold != true) {
                                if (UserManager.getInstance().user != null && UserManager.getInstance().user!!.expiredDate > 0) {
                                    lnlRenew.visible()
                                    rvList.gone()
                                    tvTitle.gone()
                                } else {
                                    lnlRenew.gone()
                                    rvList.visible()
                                    tvTitle.visible()
                                }
                            } else {
                                lnlRenew.gone()
                                rvList.visible()
                                tvTitle.visible()
                            }
                        }
                        // The footer is built even when the list is empty, since this check runs
                        // after both branches.
                        if (!isInitFooter) {
                            initFootView()
                        }
                    },
                    { _: ApiException ->
                        dataLoading.showErrorView()
                    }
                )
            )
    }

    /**
     * Builds the footer text: an app-name sentence, a bold quoted app name, a tappable help line,
     * a tappable "email" word, and a button whose action depends on the user's membership.
     */
    private fun initFootView() {
        // Inflated with no parent because the adapter takes ownership of the view through
        // addFooterView.
        val view = LayoutInflater.from(activity).inflate(R.layout.payment_history_footer, null)
        val paymentDetailInfoContent: TextView =
            view.findViewById(R.id.payment_detail_info_content)
        val format = string(com.ralrofen.common.R.string.payment_detail_info_view)
        val appName = string(com.ralrofen.common.R.string.app_name)
        val text = String.format(format, appName)
        paymentDetailInfoContent.text = text
        val paymentDetailInfoClick: TextView =
            view.findViewById(R.id.payment_detail_info_click)
        val tvPaymentTop: TextView = view.findViewById(R.id.payment_detail_info_top)
        val tvPaymentBottom: TextView = view.findViewById(R.id.payment_detail_info_bottom)
        val detailInfoTop = getString(com.ralrofen.common.R.string.payment_detail_info_top)
        val detailInfoAppName = AppUtils.getAppName()
        val reminderSpannableString =
            SpannableString("$detailInfoTop \"$detailInfoAppName\"")
        // The name starts after the space and the opening quote, so its offset is the length plus
        // 2; a ten-character top text with a five-character name bolds offsets 12 to 17, leaving
        // out the closing quote.
        reminderSpannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            2 + detailInfoTop.length,
            2 + detailInfoTop.length + detailInfoAppName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvPaymentTop.text = reminderSpannableString
        val detailInfoClick = getString(com.ralrofen.common.R.string.payment_detail_info_click)
        val clickableSpan = SpannableString(detailInfoClick)
        // The span covers the whole help string, and LinkMovementMethod is needed for the
        // ClickableSpan to receive taps.
        clickableSpan.setSpan(
            helpClickableSpan,
            0,
            detailInfoClick.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        paymentDetailInfoClick.text = clickableSpan
        paymentDetailInfoClick.movementMethod = LinkMovementMethod.getInstance()
        //去掉点击字体背景颜色
        paymentDetailInfoClick.setHighlightColor(Color.TRANSPARENT)
        val linkEmailSpannableString = SpannableString(tvPaymentBottom.text.toString())
        // The span covers only the first occurrence of "email" in the text that the layout
        // supplies.
        val startEmailLocation = linkEmailSpannableString.indexOf("email")
        linkEmailSpannableString.setSpan(
            linkSupportEmailClickableSpan,
            startEmailLocation,
            startEmailLocation + "email".length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvPaymentBottom.movementMethod = LinkMovementMethod.getInstance()
        tvPaymentBottom.text = linkEmailSpannableString
        val tvCancelSubscription = view.findViewById<TextView>(R.id.tvCancelSubscription)
        // Picks the same non-gold, expiredDate above zero case as the list view, showing the renew
        // tip label there and the renew button label in all other cases.
        if (UserManager.getInstance().user?.isGold != true) {
            if (UserManager.getInstance().user != null && UserManager.getInstance().user!!.expiredDate > 0) {
                tvCancelSubscription.text = string(com.ralrofen.common.R.string.label_payment_history_renew_tip)
            } else {
                tvCancelSubscription.text = string(com.ralrofen.common.R.string.label_payment_renew_btn)
            }
        } else {
            tvCancelSubscription.text = string(com.ralrofen.common.R.string.label_payment_renew_btn)
        }
        // The action is chosen by comparing the shown text with the renew tip string, so the two
        // labels must stay different.
        tvCancelSubscription.click {
            if (tvCancelSubscription.text == string(com.ralrofen.common.R.string.label_payment_history_renew_tip)) {
                goUpgrade()
            } else {
                goToManageSubscription()
            }
        }
        mAdapter.addFooterView(view)
        isInitFooter = true
    }

    /**
     * Opens the URL from a string resource in a view intent and marks the trip so onResume reloads
     * the profile on return.
     */
    private fun goToManageSubscription() {
        val intent = Intent(Intent.ACTION_VIEW)
        val label_play_store_subscription_url =
            string(com.ralrofen.common.R.string.label_play_store_subscription_url)
        intent.data = Uri.parse(label_play_store_subscription_url)
        startActivity(intent)
        isGoToRenewPage = true
    }

    /**
     * Opens the help page only while the fragment has an activity; a tap while detached does
     * nothing.
     */
    private var helpClickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://support.google.com/googleplay/answer/2476088?referrer=-1456430140&hl=en")
            )
            activity?.let {
                it.startActivity(intent)
            }
        }

        // Draws the span underlined in the theme text color in place of the default link style.
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = color(com.ralrofen.common.R.color.text_theme)
        }
    }

    /**
     * Routes to the feedback screen and passes this screen's route under "key_open_from".
     */
    private var linkSupportEmailClickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            go("/setting/feedback") {
                withString("key_open_from", "/setting/payment_history_list")
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = color(com.ralrofen.common.R.color.text_theme)
        }
    }

    /**
     * Delivered on the main thread, so it can change views directly; the upgrade button is hidden
     * before the list reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccessEvent(event: PaySuccessEvent) {
        btnUpgrade.visible(false)
        getPaymentHistory()
    }

    override fun onDestroy() {
        // Balances the register call in initView so the event bus stops delivering to this
        // fragment.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }
}
