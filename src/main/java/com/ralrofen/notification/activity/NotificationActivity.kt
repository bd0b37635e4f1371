/*
 * Builds the notification screen. The toolbar gets a back button and a title, then the list of
 * pages is filled. The ViewPager2, the indicator and the pages are then passed to
 * bindTitle2Indicator, which does the binding. An empty title list is passed to that call, and
 * each tab uses a custom layout.
 */
package com.ralrofen.notification.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.notification.R
import com.ralrofen.notification.fragment.InteractiveFragment
import com.shizhefei.view.indicator.RecyclerIndicatorView
import androidx.viewpager2.widget.ViewPager2

@Route(path = "/Notification/notification")
class NotificationActivity: BaseActivity() {
    private val viewPager by bind<ViewPager2>(R.id.vp)
    private val indicator by bind<RecyclerIndicatorView>(R.id.indicator)
    private val titleList by lazy {
        arrayOf(
            resources.getString(com.ralrofen.common.R.string.label_interactive),
            resources.getString(com.ralrofen.common.R.string.label_official)
        )
    }
    /**
     * Holds the pages shown in the pager. initFragments clears it first, so running initView again
     * does not add the same pages twice.
     */
    private val fragments = mutableListOf<BaseFragment>()

    override fun getLayoutId(): Int = R.layout.activity_notification

    override fun initView() {
        initToolbar()
        initFragments()
        // initFragments must run before this call, because the list is passed in here. At this
        // point the list holds a single page.
        viewPager.bindTitle2Indicator(indicator, listOf(), fragments,
            supportFragmentManager, lifecycle, layoutRes = R.layout.notification_tab_layout_title)
    }

    private fun initFragments() {
        fragments.clear()
        fragments.add(InteractiveFragment())
    }

    private fun initToolbar() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { onBackPressed() }
        toolbar.center(s = getString(com.ralrofen.common.R.string.label_notification))
    }
}
