/*
 * Shows a two-page screen of blocked members and members hidden from search, using a ViewPager2
 * tied to a RecyclerIndicatorView title strip. initView sets up the toolbar, then fills the page
 * and title lists, then hands both lists to bindTitle2Indicator. That order matters, because the
 * pager is built from whatever the lists hold at that moment.
 */
package com.ralrofen.setting.activity

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.setting.R
import com.ralrofen.setting.fragment.BlockListFragment
import com.ralrofen.setting.fragment.HideFromSearchListFragment
import com.shizhefei.view.indicator.RecyclerIndicatorView

@Route(path = "/setting/block_list")
class BlockListActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_blocked_list

    private val ivTop: RecyclerIndicatorView by bind(R.id.ivTop)
    private val vpContent: ViewPager2 by bind(R.id.vp_content)

    /**
     * Page fragments, kept index-aligned with pageTitles: entry 0 is the blocked list and entry 1
     * is the hidden-from-search list.
     */
    private val fragments = ArrayList<BaseFragment>()
    /**
     * Tab titles, one per entry in fragments at the same index.
     */
    private val pageTitles = ArrayList<String>()

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click {
            finish()
        }

        toolbar.center(
            string(com.ralrofen.common.R.string.setting_title_block_member),
            com.ralrofen.common.R.color.text_theme
        )

        initFragments()
        initViewPager()
    }

    private fun initFragments() {
        // Both lists are cleared before adding, so a repeated call still leaves exactly two pages
        // and two titles, with no duplicates.
        fragments.clear()
        pageTitles.clear()
        fragments.add(BlockListFragment())
        pageTitles.add(getString(com.ralrofen.common.R.string.label_blocked))
        fragments.add(HideFromSearchListFragment())
        pageTitles.add(getString(com.ralrofen.common.R.string.label_hidden))
    }

    private fun initViewPager() {
        // Titles go in as a read-only snapshot copy, while the fragments list is passed as is. The
        // indicator tabs use a 14 sp text size and the medium Hind font.
        vpContent.bindTitle2Indicator(
            ivTop,
            pageTitles.toList(),
            fragments,
            supportFragmentManager,
            lifecycle,
            textSize = 14,
            typeface = com.ralrofen.common.R.font.mm_hind_medium,
        )
    }

}
