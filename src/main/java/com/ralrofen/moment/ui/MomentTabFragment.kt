/*
 * Builds the Moments tab. All2VideoMomentFragment is always the first page; when app_has_blog is
 * set, the routed blog list is appended with a matching title. blogFragment is kept so the add
 * button can tell whether the blog page is showing. The subPage observer uses it to jump there,
 * and onResume uses it to refresh that page. Without blogs it stays null, and all three blog
 * branches do nothing.
 */
package com.ralrofen.moment.ui

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.CompBlog
import com.ralrofen.common.router.CompMoment
import com.ralrofen.common.router.go
import com.ralrofen.common.router.provider.IBlogService
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.moment.R
import com.ralrofen.moment.ui.merge.All2VideoMomentFragment
import com.shizhefei.view.indicator.RecyclerIndicatorView
import com.ralrofen.common.R as CommonR

/**
 * The Moments tab of the main page: the moments (all and videos) and, with app_has_blog, the blogs
 * ("/blog/list"); the add button posts to the page on show.
 */
@Route(path = CompMoment.MomentTab.PATH)
class MomentTabFragment : BaseFragment() {

    private val viewPager: ViewPager2 by bind(R.id.vp)
    private val indicatorView: RecyclerIndicatorView by bind(R.id.ivTop)
    /**
     * Cleared before refilling, so a recreated view does not append pages after the old ones.
     */
    private val fragments = mutableListOf<BaseFragment>()
    private var blogFragment: BaseFragment? = null

    override fun getLayoutResId(): Int = R.layout.frg_tab_moments

    override fun initView(root: View) {
        fragments.clear()
        fragments.add(All2VideoMomentFragment())
        val titles = mutableListOf(string(CommonR.string.moments_upper))
        if (boolean(CommonR.bool.app_has_blog)) {
            // go returns the routed object. The cast requires a BaseFragment, which becomes the
            // second page (index 1).
            blogFragment = (go(CompBlog.BlogList.PATH) as BaseFragment).also { fragments.add(it) }
            titles.add(string(CommonR.string.blogs_upper))
        }
        viewPager.isUserInputEnabled = false
        viewPager.bindTitle2Indicator(indicatorView, titles, fragments, childFragmentManager, lifecycle)
        findViewById<View>(R.id.ib_add).click {
            // Reference comparison: any page other than the blog list, and every page when blogs
            // are off, opens the moment composer tagged as coming from Moments.
            if (fragments[viewPager.currentItem] != blogFragment) {
                go(CompMoment.AddMoment.PATH) { withString(CompMoment.AddMoment.OPEN_FROM, CompMoment.AddMoment.OPEN_FROM_MOMENT) }
            } else if (UserManager.getInstance().user?.existBlog == 0) {
                // a blog needs its title and introduction first; the setting screen then opens /blog/addBlog
                go(CompBlog.BlogSetting.PATH)
            } else {
                // Also reached when no user is loaded, because null is not equal to 0.
                go(CompBlog.AddBlog.PATH) { withString(CompBlog.AddBlog.OPEN_FROM, CompBlog.AddBlog.OPEN_FROM_MOMENT) }
            }
        }
        PageManger.getInstance().subPage.observe(this) {
            // Requests made while another main tab is active are ignored.
            if (PageManger.getInstance().mainPage.value != CompMoment.MomentTab.PATH) return@observe
            // Moves only when blogs exist and the sub-page names the blog list. indexOf gives 1
            // here; otherwise nothing happens.
            blogFragment?.takeIf { _ -> it == CompBlog.BlogList.PATH }?.let { viewPager.currentItem = fragments.indexOf(it) }
        }
    }

    /**
     * Runs on every resume. The refresh is skipped before the blog page has a view, while it is
     * requesting, or if it does not implement IBlogService.
     */
    override fun onResume() {
        super.onResume()
        // back from posting a blog: the shown list takes it in
        (blogFragment?.takeIf { it.view != null } as? IBlogService)?.takeIf { !it.isRequesting }?.refreshPage()
    }
}
