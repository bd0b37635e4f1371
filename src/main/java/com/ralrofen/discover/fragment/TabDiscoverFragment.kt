/*
 * Hosts two pages in a ViewPager2, Spark first and Search second, with the title strip in llTop as
 * the only way to switch between them. It also watches PageManger's subPage, so another screen can
 * open Browse by setting mainPage to this tab's route and then subPage to "/discover/browse".
 */
package com.ralrofen.discover.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.common.manager.PageManger
import com.ralrofen.discover.R
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.string
import fragment.SparkFragment

/** The Discover tab of the main page: Spark cards, then the Browse grid ("/discover/browse"). */
@Route(path = "/discover/tabDiscover")
class TabDiscoverFragment : BaseFragment() {

    private val viewPager: ViewPager2 by bind(R.id.vp)
    private val llTop: LinearLayout by bind(R.id.llTop)

    private val fragments = ArrayList<BaseFragment>()

    override fun getLayoutResId(): Int = R.layout.frg_tab_discover

    override fun initView(root: View) {
        // Emptied first so a second initView does not add the pages twice; the list must hold
        // exactly the two pages the titles name.
        fragments.clear()
        fragments.add(SparkFragment())
        fragments.add(SearchFragment())
        // cards are swiped sideways, so only the titles switch pages
        viewPager.isUserInputEnabled = false
        // Titles and fragments are paired by index: title 0 goes with SparkFragment and title 1
        // with SearchFragment.
        viewPager.bindTitle2Indicator(
            indicatorView = llTop,
            titles = listOf(string(R.string.discover_tab_spark), string(R.string.discover_tab_browse)),
            fragments = fragments,
            fragmentManager = childFragmentManager,
            lifecycle = lifecycle
        )

        // Tied to the view's lifecycle, so a re-created view does not keep an earlier observer.
        PageManger.getInstance().subPage.observe(viewLifecycleOwner) {
            // subPage also carries routes for other tabs, such as "/contact/viewedMeTab", so it is
            // ignored unless this tab is the main page.
            if (PageManger.getInstance().mainPage.value != "/discover/tabDiscover") return@observe
            // Index 1 is SearchFragment; any other subPage value leaves the current page as it is.
            if (it == "/discover/browse") viewPager.currentItem = 1
        }
    }
}
