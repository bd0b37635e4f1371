/*
 * Walks the user through three text pages in a pager that cannot be swiped, then sends all three
 * texts in one profile update. Each page reports its text as a key/value pair through the shared
 * view model's aboutInfo. The observer stores the text by key and moves to the next page, and it
 * calls updateInfo once the last page reports. A guideline's percent shows progress. On success
 * the returned user is stored and length buckets are logged, then the activity finishes or, when
 * opened from registration, routes to lock-pattern setup or the main tab.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Guideline
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.HttpParam
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.util.LockPatternUtils
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.utils.SoftKeyBoardListener
import com.ralrofen.user.R
import com.ralrofen.user.fragment.CompleteAboutInfoFragment
import com.ralrofen.user.viewmodel.CompleteInfoViewModel

@Route(path = "/user/CompleteInfo")
class CompleteInfoActivity : BaseActivity() {

    /**
     * Read from the intent extra in initView; it decides where the user goes after a successful
     * submit and is passed on to the next screen.
     */
    var isFromRegister = false
    private val viewPager: ViewPager2 by bind(R.id.viewPager)
    private val guideLine: Guideline by bind(R.id.guideLine)

    private val completeInfoViewModel: CompleteInfoViewModel by viewModels()

    /**
     * Each field holds the latest text for its key until submission; a field whose page never
     * reported is sent as an empty string.
     */
    private var headLineText = ""
    private var aboutMeText = ""
    private var aboutMatchText = ""

    /**
     * The fragments are created once and handed to the adapter by position, so the pager shows
     * these exact instances.
     */
    val fragments = mutableListOf<BaseFragment>()

    override fun getLayoutId(): Int = R.layout.activity_complete_info
    override fun initView() {
        isFromRegister = intent.getBooleanExtra("key_from_register", false)

        fragments.add(CompleteAboutInfoFragment.newInstance(0))
        fragments.add(CompleteAboutInfoFragment.newInstance(1))
        fragments.add(CompleteAboutInfoFragment.newInstance(2))
        viewPager.adapter = object :
            FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): BaseFragment {
                return fragments[position]
            }
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Example: with three pages, selecting index 1 sets the guideline to (1+1)/3,
                // about 0.67, and the last page reaches 1.0.
                guideLine.setGuidelinePercent((position + 1) / fragments.size.toFloat())
                super.onPageSelected(position)
            }
        })
        // With swiping off, pages move forward only through the observer below and back only
        // through onBackPressed.
        viewPager.isUserInputEnabled = false
        // A limit equal to the page count keeps every page attached while the user moves between
        // them.
        viewPager.offscreenPageLimit = fragments.size
        // Sets the starting progress, which is 1/3 on the first page, before any page-change
        // callback fires.
        guideLine.setGuidelinePercent((viewPager.currentItem + 1) / fragments.size.toFloat())

        // Store the entered text, then move to the next page or submit on the last one
        completeInfoViewModel.aboutInfo.observe(this) { pair ->
            when (pair.first) {
                "user[about]" -> {
                    aboutMeText = pair.second
                }
                "user[matchAbout]" -> {
                    aboutMatchText = pair.second
                }
                "user[headline]" -> {
                    headLineText = pair.second
                }
            }
            // The pager advances after any reported pair, even one with an unknown key; a report
            // on the last index (2 of 0..2) submits instead.
            if (viewPager.currentItem < viewPager.adapter!!.itemCount - 1) {
                viewPager.currentItem = viewPager.currentItem + 1
            } else {
                updateInfo()
            }
        }

        AnalysisHelper.logEvent("Register_Eighth_Information_Page_Open")
    }

    private fun updateInfo() {
        // Sends "1" only when the is_showing_guideline_first bool resource is true, otherwise "0".
        val guidelineAgreed = "1"
            .takeIf { boolean(com.ralrofen.common.R.bool.is_showing_guideline_first) } ?: "0"
        HttpParam.valueOf(
            "user[headline]" to headLineText,
            "user[about]" to aboutMeText,
            "user[matchAbout]" to aboutMatchText,
            "user[agreeGuidelines]" to guidelineAgreed
        ).let { param ->
            ApiService.api.updateProfile(param)
                .compose(RxUtil.ioMain())
                .compose(withLoading())
                .subscribe(HttpResultSubscriber(this, onSuccess = {
                    UserManager.getInstance().setUser(it)
                    analysisSuccess()
                    if (isFromRegister) {
                        // On the registration path, if the app is configured with a pattern lock
                        // and none is saved yet, the task stack is cleared and the lock-pattern
                        // guide opens instead of the main tab.
                        val hasLockPattern = boolean(com.ralrofen.common.R.bool.app_has_pattern_lock)
                        if (hasLockPattern) {
                            LockPatternUtils(this).apply {
                                if (!savedPatternExists()) {
                                    ActivityStackManager.getInstance().clearTask(this@CompleteInfoActivity)
                                    go("/setting/lock_pattern_guide") {
                                        withBoolean("key_from_register", isFromRegister)
                                    }
                                    finish()
                                } else {
                                    goToMainPage()
                                }
                            }
                        } else {
                            goToMainPage()
                        }
                    } else {
                        // When not opened from registration, finishing returns to whichever screen
                        // opened this one.
                        finish()
                    }
                }, onFail = {
                    ToastUtils.textToast(it.message)
                    analysisFailed()
                }))
        }
    }

    private fun goToMainPage() {
        // The callback finishes this activity after navigating, and the zero transition values
        // turn off the animation.
        go("/main/mainTab", this, {
            finish()
        }) {
            withTransition(0, 0)
            withBoolean("key_from_register", isFromRegister)
        }
    }

    private fun analysisSuccess() {
        // The length buckets are checked from largest down. Example: a 25-character headline gives
        // "20-30", and any headline of 20 characters or fewer, even an empty one, falls into
        // "10-20".
        val headline = when {
            headLineText.length > 30 -> "30-50"
            headLineText.length > 20 -> "20-30"
            else -> "10-20"
        }
        val about = when {
            aboutMeText.length > 1000 -> "1000-2000"
            aboutMeText.length > 500 -> "500-1000"
            aboutMeText.length > 100 -> "100-500"
            else -> "10-100"
        }
        val aboutMatch = when {
            aboutMatchText.length > 1000 -> "1000-2000"
            aboutMatchText.length > 500 -> "500-1000"
            aboutMatchText.length > 100 -> "100-500"
            else -> "10-100"
        }
        val params = mapOf<String, String>(
            "Result" to "Successful",
            "headline number" to headline,
            "about my match number" to aboutMatch,
            "about me number" to about,
        )
        AnalysisHelper.logEvent("Register_Eighth_Information_Continue_Touch", params)
    }

    /**
     * Logs the same event name as the success path, told apart only by the Result value.
     */
    private fun analysisFailed() {
        val params = mapOf<String, String>(
            "Result" to "Failed"
        )
        AnalysisHelper.logEvent("Register_Eighth_Information_Continue_Touch", params)
    }

    /**
     * Back moves to the previous page; on the first page it does nothing, because super is never
     * called, so back cannot leave this screen.
     */
    override fun onBackPressed() {
        if (viewPager.currentItem > 0) {
            viewPager.currentItem = viewPager.currentItem - 1
        }
    }

    override fun onDestroy() {
        SoftKeyBoardListener(this).destroy()
        super.onDestroy()
    }
}
