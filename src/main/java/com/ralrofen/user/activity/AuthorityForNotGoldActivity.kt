/*
 * Shows the privilege page for users who are not gold: a two-tab pager (premium, then free), a
 * back button and an upgrade button. initView fills the parallel title and fragment lists before
 * binding them to the pager, so the tab order comes from initFragments. A subscription-state label
 * from getPaymentStatus is logged on page view and again on each upgrade tap. The screen is
 * registered with EventBus in initView and unregistered in onDestroy, and it closes itself when a
 * PaySuccessEvent arrives.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R
import com.ralrofen.user.fragment.AuthorityFreeFragment
import com.ralrofen.user.fragment.AuthorityGoldForNoPurchaseFragment
import com.shizhefei.view.indicator.FixedIndicatorView
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/AuthorityForNotGold")
class AuthorityForNotGoldActivity : BaseActivity() {

    private val fivTop by bind<FixedIndicatorView>(R.id.tl_top)
    private val vpContent by bind<ViewPager2>(R.id.vp_content)
    private val btUpgrade by bind<Button>(R.id.bt_upgrade)
    private val btBack by bind<ImageView>(R.id.bt_back)

    /**
     * fragments and titles are parallel lists: titles[i] labels fragments[i], and both must be
     * filled before initViewPager binds them.
     */
    private val fragments = arrayListOf<BaseFragment>()
    private val titles = arrayListOf<String>()

    override fun getLayoutId(): Int = R.layout.activity_authority_for_not_gold

    override fun initView() {
        UltimateBarX.with(this).light(false).color(color(com.ralrofen.common.R.color.color_2E3030)).applyStatusBar()
        // Must run before initViewPager, which hands these lists to the indicator binding.
        initFragments()
        initViewPager()
        initListener()

        // Until onDestroy unregisters it, a PaySuccessEvent closes this screen through
        // paySuccessEvent.
        EventBusHelper.register(this)

        AnalysisHelper.logEvent("My_Privilege_Page_View", mapOf("type" to getPaymentStatus()))
    }

    // Label for analytics describing the user's subscription state
    private fun getPaymentStatus(): String {
        val userEntity = UserManager.getInstance().user
        val ggStatus = userEntity?.googlePlayNotifyStatus ?: 0
        val lastPayWay = userEntity?.lastPayWay ?: 0
        var isGold = userEntity?.isGold ?: false //false免费 true付费
        // Only lastPayWay 3 looks at googlePlayNotifyStatus. For example, lastPayWay 3 with status
        // 6 gives "Grace period", and any unlisted status (including the 0 default) gives "Premium
        // auto-on". With no user, both values default to 0 and isGold to false, so the result is
        // "Never premium".
        if (lastPayWay == 3) {
            return when (ggStatus) {
                3 -> {
                    "Premium auto-off"
                }
                6 -> {
                    "Grace period"
                }
                5 -> {
                    "ON HOLD"
                }

                13 -> {
                    "Expired"
                }
                else -> {
                    "Premium auto-on"
                }
            }
        } else {
            return if (isGold) {
                "Premium non-android"
            } else {
                "Never premium"
            }
        }
    }

    private fun initListener() {
        btBack.click {
            finish()
        }
        btUpgrade.click {
            goUpgrade(openFrom = "MY_Privilege_Upgrade_Now")
            // The status is recomputed on each tap, so it reflects the user at that moment rather
            // than at page open.
            AnalysisHelper.logEvent("My_Privilege_Button_Touch", mapOf("type" to getPaymentStatus()))
        }
    }

    private fun initFragments() {
        titles.add(getString(com.ralrofen.common.R.string.label_premium))
        fragments.add(AuthorityGoldForNoPurchaseFragment())
        titles.add(getString(R.string.free))
        fragments.add(AuthorityFreeFragment())
    }

    private fun initViewPager() {
        // Defaults to false when the extra is absent, and then the pager's own initial page is
        // left alone.
        val showGold = intent.getBooleanExtra("SHOW_GOLD_PARAM", false)
        vpContent.bindTitle2Indicator(fivTop, titles, fragments, supportFragmentManager, lifecycle, com.ralrofen.common.R.color.white, com.ralrofen.common.R.color.white50, R.layout.item_tab_authority,
            14
        )
        if (showGold) {
            // Index 0 is the premium tab, because initFragments adds it first.
            vpContent.currentItem = 0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccessEvent(event: PaySuccessEvent) {

        // Runs on the main thread, so the activity can be finished directly from the event.
        finish();
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }
}
