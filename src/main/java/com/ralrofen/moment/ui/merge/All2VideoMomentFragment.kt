/*
 * Builds a two-tab pager of all moments and videos, binding the titles and child fragments to a
 * ViewPager2 and its indicator. Each child receives a callback that moves the pager to that
 * child's own page, unless a page of the same type is already showing. The selected index is
 * tracked by a page-change callback and returned through getCurrentFragment. Activity results are
 * forwarded to every child.
 */
package com.ralrofen.moment.ui.merge

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.string
import com.ralrofen.moment.R
import com.shizhefei.view.indicator.RecyclerIndicatorView

class All2VideoMomentFragment : BaseFragment() {

    private val viewPager: ViewPager2 by bind(R.id.vp)
    private val indicatorView: RecyclerIndicatorView by bind(R.id.ivTop)

    /**
     * Order must match titleList: index 0 is AllFragment and index 1 is VideoFragment.
     */
    private val fragments = mutableListOf<BaseFragment>()
    private val titleList by lazy {
        mutableListOf(
            string(R.string.label_all_moment),
            string(R.string.label_videos)
        )
    }
    /**
     * Updated only in onPageSelected, so it stays 0 until the first selection callback.
     */
    private var currentPosition = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_all2video_moment
    }

    override fun initView(root: View) {
        // Fragments must exist before bindTitle2Indicator receives the list.
        initFragments()
        initViewPager()
    }

    private fun initViewPager() {
        viewPager.bindTitle2Indicator(
            indicatorView = indicatorView,
            titles = titleList,
            fragments = fragments,
            fragmentManager = childFragmentManager,
            lifecycle = lifecycle,
            layoutRes = com.ralrofen.common.R.layout.item_tab_title_fisrt_level,
            textSize = 14,
            typeface = com.ralrofen.common.R.font.mm_hind_medium,
        )
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }
        })
    }

    private fun initFragments() {
        // Cleared so that a repeated initView does not append duplicate children.
        fragments.clear()
        val allFragment = AllFragment().apply {
            arguments = bundleOf(
                "key_profile_id" to 0,
            )
        }
        allFragment.appendParentPageChange {
            // Checks by type at the pager's current item. For example, with the videos tab showing
            // (index 1), a call from allFragment moves the pager to indexOf(allFragment), which is
            // 0.
            if (fragments[viewPager.currentItem] is AllFragment) {
                return@appendParentPageChange
            }
            viewPager.currentItem = fragments.indexOf(allFragment)
        }
        fragments.add(allFragment)

        val videoFragment = VideoFragment().apply {
            arguments = bundleOf(
                "key_profile_id" to 0,
            )
        }
        videoFragment.appendParentPageChange {
            if (fragments[viewPager.currentItem] is VideoFragment) {
                return@appendParentPageChange
            }
            viewPager.currentItem = fragments.indexOf(videoFragment)
        }
        fragments.add(videoFragment)
    }

    fun getCurrentFragment(): BaseFragment? {
        // An index past the list, for example before initFragments has run, returns null instead
        // of throwing.
        if (fragments.size > currentPosition) {
            return fragments[currentPosition]
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach every child, not only the visible one.
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
