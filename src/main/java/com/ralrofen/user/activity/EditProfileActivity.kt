/*
 * Hosts a two-page profile editor: page 0 is an EditProfileFragment and page 1 is a fragment built
 * from the "/profile/userProfile/fragment" route. Both pages sit in a ViewPager2 that is tied to a
 * tab indicator. Swiping is turned off, so pages change only through the indicator or in code.
 * Each page change rewrites the toolbar's centre title. On start the activity seeds the shared
 * UserProfileViewModel with the current user's id, forwards activity results to the edit page, and
 * passes every touch to the keyboard-dismiss helper.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.view.MotionEvent
import android.widget.TextView
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.viewmodel.UserProfileViewModel
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.Otherwise
import com.ralrofen.libs.extend.WithData
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.user.R
import com.ralrofen.user.fragment.EditProfileFragment
import com.shizhefei.view.indicator.RecyclerIndicatorView

@Route(path = "/user/editProfile")
class EditProfileActivity : BaseActivity() {

    private lateinit var centerTitleView: TextView

    /**
     * Activity-scoped instance whose userInfo initView sets to a pair of the current user's id
     * (null if no user) and null.
     */
    private val userModel by viewModels<UserProfileViewModel>()

    private val vpProfile by bind<ViewPager2>(R.id.vp_profile)
    private val ivTop by bind<RecyclerIndicatorView>(R.id.ivTop)
    private val titleEdit = string(R.string.label_edit_profile)
    private val titlePre = string(R.string.label_preview_profile)
    /**
     * Order must match initFragments: index 0 is the edit tab and index 1 is the preview tab.
     */
    private val pageTitles = arrayOf(string(R.string.label_edit), string(R.string.edit_profile_preview))
    /**
     * Kept as a field so onActivityResult can reach the edit page at index 0.
     */
    private val fragments = mutableListOf<BaseFragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_profile
    }

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        // The returned TextView is kept so setCenterTitle can replace its text on page changes.
        centerTitleView = toolbar.center(titleEdit)
        initVpFragment()
        //获取我的信息
        userModel.userInfo.value = UserManager.getInstance().user?.userId to null
    }

    private fun initVpFragment() {
        // Disables swiping so users cannot drag between the pages.
        vpProfile.isUserInputEnabled = false
        vpProfile.bindTitle2Indicator(ivTop, pageTitles.toList(), initFragments(), supportFragmentManager, lifecycle, textSize = 14, layoutRes = R.layout.manage_photo_tab_layout_title, typeface = com.ralrofen.common.R.font.mm_hind_medium)

        vpProfile.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setCenterTitle(position)
            }
        })
        // Opens on the preview page unless the edit tab is requested
        if (intent.getBooleanExtra("key_tab_edit", true)) {
            Otherwise
        } else {
            // Only an explicit false key_tab_edit extra moves to page 1; a missing extra leaves
            // page 0. Changing currentItem also fires onPageSelected, so the title switches to the
            // preview label.
            vpProfile.currentItem = 1
            WithData(Unit)
        }
    }

    private fun initFragments(): List<BaseFragment> {
        // Clearing first stops pages from building up if this runs again; the routed fragment is
        // cast directly, so a non-BaseFragment result throws.
        fragments.clear()
        fragments.add(EditProfileFragment())
        fragments.add(ARouter.getInstance().build("/profile/userProfile/fragment").navigation() as BaseFragment)
        return fragments
    }

    private fun setCenterTitle(position: Int) {
        // Any position other than 0 shows the preview title.
        val title = if (position == 0) titleEdit else titlePre
        centerTitleView.text = title
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including returns from other screens, not only on first open.
        AnalysisHelper.logEvent("Edit_Profile_Preview")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only to the edit page; the preview page receives none.
        fragments[0].onActivityResult(requestCode, resultCode, data)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Skipped when dismissKeyBord is null; normal dispatch always follows.
        dismissKeyBord?.dispatchTouchEventToFragment(ev)
        return super.dispatchTouchEvent(ev)
    }
}
