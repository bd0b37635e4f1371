/*
 * Shows one profile's posts as a tab pager whose tabs (blog list, moments, and optionally videos
 * and luxury) depend on boolean resources. The fragment list and the title list are built in the
 * same order so their positions line up. Intent extras supply the profile id, the display name and
 * whether to open on the blog tab, and isSelf compares that id with the logged-in user. Events
 * received on the main thread close the page when this profile is blocked and keep a running total
 * of moment count changes.
 */
package com.ralrofen.moment.ui.moments

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.ralrofen.common.event.UpdateProfileMomentsEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.extend.bindTitle2Indicator
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.moment.R
import com.ralrofen.moment.ui.merge.AllFragment
import com.ralrofen.moment.ui.merge.LuxuryFragment
import com.ralrofen.moment.ui.merge.VideoFragment
import com.shizhefei.view.indicator.RecyclerIndicatorView
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.ralrofen.common.R as CommonR

@Route(path = "/moment/userMoment")
class UserMomentActivity : BaseActivity() {

    private val viewPager by bind<ViewPager2>(R.id.vp)
    private val indicatorView by bind<RecyclerIndicatorView>(R.id.indicatorView)

    private var profileId = 0
    private var name = ""
    private var isSelf = false
    //for moments count
    private var momentsCount = 0

    private val fragments = mutableListOf<BaseFragment>()

    /**
     * Must follow the same flags and order as initFragments, because bindTitle2Indicator pairs
     * titles and fragments by position. For example, with the blog and video flags on, titles are
     * [blogs, moments, videos] and fragments are [blog list, AllFragment, VideoFragment].
     */
    private val titleList by lazy {
        mutableListOf<String>().apply {
            if (boolean(CommonR.bool.app_has_blog)) {
                add(string(CommonR.string.blogs_upper))
            }
            add(string(CommonR.string.moments_upper))
            if (boolean(CommonR.bool.moment_need_video_tab)) {
                add(string(R.string.label_videos))
            }
            if (boolean(CommonR.bool.moment_need_luxury_tab)) {
                add(string(R.string.label_luxury_title))
            }
        }
    }

    override fun initBeforeSetContent() {
        EventBusHelper.register(this)

        // A missing id defaults to 0, and a missing name to "", which suppresses the other-user
        // toolbar title.
        profileId = intent.getIntExtra("key_profile_id", 0)
        name = intent.getStringExtra("key_title_name") ?: ""
        val loginUserId = UserManager.getInstance().user?.userId
        // Stays false when nobody is logged in. Otherwise the stored user id is converted with
        // toInt and compared with the profile id.
        isSelf = loginUserId != null && profileId == loginUserId.toInt()
        // Runs before the content is set, so the list is filled by the time initView binds it to
        // the pager.
        initFragments()
    }

    private fun initFragments() {
        fragments.clear()

        // The blog fragment comes from the router and is added first, so when present it is always
        // index 0.
        if (boolean(CommonR.bool.app_has_blog)) {
            (go("/blog/list") as BaseFragment).apply {
                arguments = bundleOf("key_profile_id" to profileId)
                fragments.add(this)
            }
        }

        val momentFragment = AllFragment().apply {
            arguments = bundleOf("key_profile_id" to profileId)
        }
        // The callback switches the pager to the moments tab only when the current tab is not an
        // AllFragment. If the pager is on the blog tab (0), it moves to index 1.
        momentFragment.appendParentPageChange {
            if (fragments[viewPager.currentItem] !is AllFragment) {
                viewPager.currentItem = fragments.indexOf(momentFragment)
            }
        }
        fragments.add(momentFragment)
        // The video tab registers the same kind of callback, but the jump targets its own index.
        if (boolean(CommonR.bool.moment_need_video_tab)) {
            VideoFragment().apply {
                arguments = bundleOf("key_profile_id" to profileId, "key_moment_type" to 1)
                appendParentPageChange {
                    if (fragments[viewPager.currentItem] !is AllFragment) {
                        viewPager.currentItem = fragments.indexOf(this)
                    }
                }
            }.also {
                fragments.add(it)
            }
        }
        if (boolean(CommonR.bool.moment_need_luxury_tab)) {
            // The luxury tab gets moment type 2 and no page-change callback.
            LuxuryFragment().apply {
                arguments = bundleOf("key_profile_id" to profileId, "key_moment_type" to 2)
            }.also {
                fragments.add(it)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_user_moment_list

    override fun initView() {
        initViewPager()
        //toolbar
        toolbar.apply {
            left(CommonR.drawable.icon_back).click {
                finish()
            }
            // The blog flag takes priority, then the video flag, then the moments-only wording.
            // Other users' titles are uppercased with the device locale, and no title is set for
            // them when the name is empty.
            if (boolean(CommonR.bool.app_has_blog)) {
                if (isSelf) {
                    center(string(CommonR.string.label_my_posts), CommonR.color.text_theme)
                } else if (name.isNotEmpty()) {
                    center(string(CommonR.string.label_xx_posts, name).uppercase(Locale.getDefault()), CommonR.color.text_theme)
                }
            } else if (boolean(CommonR.bool.moment_need_video_tab)) {
                center(string(if (isSelf) CommonR.string.label_my_posts else CommonR.string.personal_videos_moments).uppercase(Locale.getDefault()), CommonR.color.text_theme)
            } else {
                if (isSelf) {
                    center(string(CommonR.string.label_my_moments), CommonR.color.text_theme)
                } else if (name.isNotEmpty()) {
                    center(string(CommonR.string.user_s_moments, name).uppercase(Locale.getDefault()), CommonR.color.text_theme)
                }
            }
        }
    }

    private var goToBlog = false
    private fun initViewPager() {
        viewPager.bindTitle2Indicator(indicatorView, titleList, fragments, supportFragmentManager, lifecycle, layoutRes = CommonR.layout.item_tab_title_fisrt_level)
        // Swiping is off, so tab changes come only from the indicator or from code.
        viewPager.isUserInputEnabled = false
        // Hides the indicator when the moments tab is the only tab.
        if (!boolean(CommonR.bool.app_has_blog)
            && !boolean(CommonR.bool.moment_need_video_tab)
            && !boolean(CommonR.bool.moment_need_luxury_tab)) {
            indicatorView.gone()
        }
        goToBlog = intent.getBooleanExtra("key_go_to_blog", false)
        // Index 0 is the blog tab whenever the blog flag is on.
        if (boolean(CommonR.bool.app_has_blog) && goToBlog && fragments.isNotEmpty()){
            viewPager.currentItem = 0
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every tab receives every result, whatever the request code.
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    //用户被封时关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stateEvent(event: UpdateUserStateEvent){
        // Compares the event's user id with the string form of profileId.
        if (event.userId != "$profileId"){
            return
        }
        if (event.isBlocked == 1){
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun profileMomentsEvent(event: UpdateProfileMomentsEvent){
        // The count is a running sum of deltas received since this page opened, and deltas may be
        // negative. For example, +2 then -2 gives 0, which clears the cached timeline for the
        // user's own profile.
        momentsCount += event.count
        if (isSelf && momentsCount == 0) {
            UserManager.getInstance().user?.lastTimeline = ArrayList()
        }
    }
}
