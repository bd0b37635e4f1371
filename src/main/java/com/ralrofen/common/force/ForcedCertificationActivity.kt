/*
 * Shows a pager of verification steps for photo, ID and phone, with a guideline marking progress
 * through them. initView fills the fragment list first, then builds the adapter from it and sizes
 * the guideline from the current page over the page count.
 */
package com.ralrofen.common.force

import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import androidx.constraintlayout.widget.Guideline
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.R
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible

@Route(path = "/forced/certification")
class ForcedCertificationActivity : BaseActivity() {
    private val viewPager: ViewPager2 by bind(R.id.viewPager)
    private val guideLine: Guideline by bind(R.id.guideLine)
    private val doneStep: View by bind(R.id.done_step)
    private val bgStep: View by bind(R.id.bg_step)
    val fragments = mutableListOf<BaseFragment>()

    override fun getLayoutId(): Int = R.layout.activity_forced_certification

    override fun initView() {
        // Must run first, because the adapter's count, the offscreen limit and the guideline
        // fraction all read this list.
        initFragment()
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): BaseFragment {
                return fragments[position]
            }
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // For example, position 1 of 3 pages gives 2/3, about 0.667.
                guideLine.setGuidelinePercent((position + 1).toFloat() / fragments.size)
                super.onPageSelected(position)
            }
        })
        // Swipe gestures cannot change pages.
        viewPager.isUserInputEnabled = false
        // Keeps every step's fragment alive while others show.
        viewPager.offscreenPageLimit = fragments.size
        // Sets the starting progress now; at item 0 of 3 this is 1/3.
        guideLine.setGuidelinePercent((viewPager.currentItem + 1).toFloat() / fragments.size)
        if (fragments.size > 1) {
            bgStep.visible()
            doneStep.visible()
        } else {
            bgStep.gone()
            doneStep.gone()
        }
    }

    private fun initFragment() {
        // Clearing stops duplicate steps if initView runs again.
        fragments.clear()
        fragments.add(VerificationPhotoRequiredFragment())
        fragments.add(VerificationIdRequiredFragment())
        fragments.add(VerificationPhoneRequiredFragment())
    }
}
