/*
 * Shows three liked-related pages (liked me, matches, my likes) in a ViewPager2 with a tab
 * indicator above it. initView builds the fragment list first and then binds it and the titles to
 * the indicator. It then listens to three sources. PageManger's subPage switches tabs,
 * BadgeManager's badge data updates the tab texts, and each page selection is written to a shared
 * ViewModel. Tab positions 0, 1 and 2 must match the order used by titleList, initFragments and
 * the subPage mapping.
 */
package com.ralrofen.contact.ui.like

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.common.extend.updateText
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.PageManger
import com.ralrofen.contact.R
import com.ralrofen.contact.ui.like.viewmodel.TabIndexChangedViewModel
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.shizhefei.view.indicator.RecyclerIndicatorView

/**
 * @Desc 喜欢（我喜欢&喜欢我的&匹配成功）
 */
@Route(path = "/contact/likes")
class LikesActivity : BaseActivity() {

    private val viewPager: ViewPager2 by bind(R.id.vp)
    private val ivTop: RecyclerIndicatorView by bind(R.id.ivTop)
    /**
     * Scoped to this activity. Every page selection writes true to indexChanged.
     */
    private val indexChangedViewModel by viewModels<TabIndexChangedViewModel>()

    /**
     * Order must match fragments: index 0 is liked me, 1 matches, 2 my likes.
     */
    private val titleList by lazy { arrayOf(string(R.string.contacts_liked_me), string(R.string.matches_upper), string(R.string.my_likes_upper)) }
    /**
     * Filled by initFragments. It is cleared first, so a second call does not add duplicate pages.
     */
    private val fragments = mutableListOf<BaseFragment>()

    override fun getLayoutId(): Int = R.layout.activity_likes

    override fun initView() {
        initToolbar()
        // Must run before bindTitle2Indicator, which receives this list.
        initFragments()
        viewPager.bindTitle2Indicator(
            ivTop,
            titleList.toList(),
            fragments,
            supportFragmentManager,
            lifecycle,
            layoutRes = R.layout.contact_tab_layout_title,
            textSize = 14,
            typeface = com.ralrofen.common.R.font.mm_hind_medium
        )

        PageManger.getInstance().subPage.observe(this) { subPage ->
            val mainPage = PageManger.getInstance().mainPage.value
            // Tab jumps apply only while the main page is the contact tab. An unknown subPage
            // leaves the current tab as it is.
            if (mainPage != "/contact/contactTab") return@observe
            when (subPage) {
                "/contact/likesMeTab" -> viewPager.setCurrentItem(0)
                "/contact/matchTab" -> viewPager.setCurrentItem(1)
                "/contact/myLikesTab" -> viewPager.setCurrentItem(2)
            }
        }
        // 接受Badge变化通知
        ivTop.post {
            // Registration is deferred through ivTop.post, so it happens after initView has
            // returned.
            BadgeManager.getInstance().badgeLiveData.observe(this) { badgeEntity ->
                when (badgeEntity.observeType) {
                    "all" -> {
                        // "all" refreshes both badge tabs, while "likedme" and "matched" refresh
                        // one each. Other types are ignored, and index 2 (my likes) gets no badge
                        // here.
                        ivTop.updateText(0, badgeEntity.likedMeWithoutMatched, 0, "", true)
                        ivTop.updateText(1, badgeEntity.newMatched, 0, "", true)
                    }
                    "likedme" -> {
                        ivTop.updateText(0, badgeEntity.likedMeWithoutMatched, 0, "", true)
                    }
                    "matched" -> {
                        ivTop.updateText(1, badgeEntity.newMatched, 0, "", true)
                    }
                }
            }
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Always true, even when the same page is reselected, so observers cannot tell
                // which tab was chosen.
                indexChangedViewModel.indexChanged.value = true
            }
        })
    }

    private fun initFragments() {
        fragments.clear()
        // Only the liked-me page receives an OPEN_FROM argument.
        fragments.add(ContactLikeMeFragment().apply {
            arguments = bundleOf("OPEN_FROM" to "OPEN_FROM_SPARK")
        })
        fragments.add(MatchesFragment())
        fragments.add(MyLikesFragment())
    }

    private fun initToolbar() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back)
            .click {
                onBackPressed()
            }
        toolbar.center(getString(com.ralrofen.common.R.string.likes_upper))
    }
}
