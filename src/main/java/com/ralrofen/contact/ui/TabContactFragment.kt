/*
 * Shows two child pages, people who liked the user and people who viewed them, in a swipeable
 * pager tied to a title indicator, along with a boost button. initView fills the fragment list
 * first and then binds it, with titles in the same order, so pager index 0 is liked-me and index 1
 * is viewed-me. Live-data observers bound to the view lifecycle then switch tabs on route events,
 * refresh per-tab badge counts and show or hide the boost button. Tapping the button opens a
 * dialog that starts a boost, asks for an avatar or opens the upgrade flow.
 */
package com.ralrofen.contact.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.dialog.ContactBoostDialog
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.common.extend.updateText
import com.ralrofen.common.manager.BadgeManager
import com.ralrofen.common.manager.BoostManager
import com.ralrofen.common.manager.PageManger
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.contact.R
import com.ralrofen.contact.ui.like.ContactLikeMeFragment
import com.ralrofen.contact.ui.viewedme.ContactViewedMeFragment
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.Flog
import com.ralrofen.user.dialog.BoostAvatarDialog
import com.shizhefei.view.indicator.RecyclerIndicatorView

@Route(path = "/contact/contactTab")
class TabContactFragment : BaseFragment() {

    private val viewPager: ViewPager2 by bind(R.id.vp)
    private val ivTop: RecyclerIndicatorView by bind(R.id.ivTop)
    private val ibBoost: ImageButton by bind(R.id.ib_boost)
    override fun getLayoutResId(): Int = R.layout.frg_tab_contacts
    /**
     * Lazy, so the strings are looked up only when initView first reads them; the order must match
     * the fragments list.
     */
    private val titleList: Array<String> by lazy {
        arrayOf<String>(
            string(R.string.contacts_liked_me),
            string(R.string.contacts_viewed_me),
        )
    }

    private val fragments = ArrayList<BaseFragment>()

    /**
     * Which pages are shown, and in what order, depends on the fragments list.
     */
    override fun initView(root: View) {
        // Must run before bindTitle2Indicator, which reads the fragments list.
        initFragments()
        viewPager.bindTitle2Indicator(
            indicatorView = ivTop,
            titles = titleList.toList(),
            fragments = fragments,
            fragmentManager = childFragmentManager,
            lifecycle = lifecycle,
            layoutRes = R.layout.contact_tab_layout_title,
            textSize = 14,
            typeface = com.ralrofen.common.R.font.mm_hind_medium
        )

        initBoostEntry()

        PageManger.getInstance().subPage.observe(viewLifecycleOwner) {
            // Route events are ignored unless this tab is the current main page, so a sub-page
            // aimed at another tab cannot move this pager.
            if (PageManger.getInstance().mainPage.value != "/contact/contactTab") return@observe
            when (it) {
                "/contact/likesMeTab" -> {
                    viewPager.currentItem = 0
                }

                "/contact/viewedMeTab",
                "/contact/viewedMe/Notification" -> {
                    viewPager.currentItem = 1
                }

                else -> {}
            }
        }

        BadgeManager.getInstance().badgeLiveData.observe(viewLifecycleOwner) { badgeEntity ->
            when (badgeEntity.observeType) {
                "all",
                "likedme",
                "visitedme" -> {
                    // Indexes 0 and 1 match the tab order, so liked-me counts go to the first
                    // title and visited counts to the second.
                    ivTop.updateText(0, badgeEntity.likedMeWithoutMatched, 0, "", true)
                    ivTop.updateText(1, badgeEntity.newVisitedMe, 0, "", true)
                }
            }
        }

    }

    private fun initBoostEntry() {
        BoostManager.getInstance().boostLiveData.observe(viewLifecycleOwner) {
            // Visible to non-gold users, and to gold users with boosts left and no normal boost time remaining
            ibBoost.visible(
                if (UserManager.getInstance().user?.isGold != true || (it?.boostsRemainCount ?: 0) <= 0 || (it?.normalBoostsRemainTime ?: 0) > 0) {
                    UserManager.getInstance().user?.isGold == false
                } else {
                    true
                }
            )
            Flog.d(
                "boostsRemainCount" + "：${it?.boostsRemainCount}, normalBoostsRemainTime：${it?.normalBoostsRemainTime}, ibBoost visible:${
                    ibBoost.visibility.equals(
                        View.VISIBLE
                    )
                }")
        }

        ibBoost.click {
            ContactBoostDialog(context = requireContext(), boostMe = {
                if (UserManager.getInstance().user?.isGold == true && (BoostManager.getInstance().boostLiveData.value?.boostsRemainCount ?: 0) > 0) {
                    // A gold user without photos must pick an avatar, or go to edit profile,
                    // before the boost starts.
                    if (UserManager.getInstance().user!!.photos.isEmpty()) {
                        BoostAvatarDialog(
                            context = requireContext(),
                            useStandard = { go("/user/editProfile") },
                            applyAvatar = {
                                BoostManager.getInstance().startBoost(requireContext(), this@TabContactFragment)
                            }).show()

                        AnalysisHelper.logEvent(
                            "My_My_Boost_Use_Touch",
                            mapOf("from" to "CONTACT")
                        )
                        AnalysisHelper.logEvent("Contacts_Get_boost_Touch")
                        // Returns early, so the two events are not logged again at the end of the
                        // callback.
                        return@ContactBoostDialog
                    } else {
                        BoostManager.getInstance().startBoost(requireContext(), this@TabContactFragment)
                    }
                } else if (UserManager.getInstance().user?.isGold == false) {
                    goUpgrade(
                        bannerType = "PAYMENT_BANNER_INDEX_BOOST",
                        openFrom = "Contact_Boost"
                    )
                }
                AnalysisHelper.logEvent("My_My_Boost_Use_Touch", mapOf("from" to "CONTACT"))
                AnalysisHelper.logEvent("Contacts_Get_boost_Touch")
            }).show()
            // Logged each time the dialog is shown, whether or not a boost is then used.
            AnalysisHelper.logEvent("Contacts_Get_boost_Page_View")
        }

    }

    private fun initFragments() {
        // Cleared first, so a second call does not leave four pages in the list.
        fragments.clear()
        fragments.add(ContactLikeMeFragment().apply {
            // Only the liked-me page is told it was opened from the contact tab.
            arguments = bundleOf("OPEN_FROM" to "OPEN_FROM_CONTACT")
        })
        fragments.add(ContactViewedMeFragment())
    }
}
