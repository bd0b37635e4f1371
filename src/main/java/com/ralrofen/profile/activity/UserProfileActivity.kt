/*
 * Shows a user profile screen by reading the target user from intent extras, placing a
 * ProfileFragment in the container and handing the user id, parsed list entity and source page to
 * a shared UserProfileViewModel. initIntent fills the fields that initView later reads for the
 * fragment arguments and model values. onNewIntent reruns that parsing and pushes fresh values
 * into the model. Each parse posts the resolved id over EventBus, and any registered instance
 * holding a different id finishes.
 */
package com.ralrofen.profile.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.event.ProfileSingleEvent
import com.ralrofen.common.manager.SearchListUserProfileManager
import com.ralrofen.common.viewmodel.UserProfileViewModel
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.profile.R
import com.ralrofen.profile.fragment.ProfileFragment
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import org.greenrobot.eventbus.Subscribe

@Route(path = "/profile/userProfile")
class UserProfileActivity : BaseActivity() {

    private val userModel by viewModels<UserProfileViewModel>()

    private val userView by bind<FrameLayout>(R.id.user_profile)
    private val ivBack by bind<ImageView>(R.id.iv_back)
    private val ivMore by bind<ImageView>(R.id.iv_more)
    private val topSpace by bind<Space>(R.id.top_space)

    private var listUserEntity: ListUserEntity? = null
    private var userId: String? = null
    /**
     * -1 means the screen was not opened from the search list. It also serves as the default for
     * the index extra.
     */
    private var indexInList: Int = -1

    private var isFromSearch: Boolean = false
    private var pageFrom: String? = null
    private var jumpToPrivate: Boolean? = null

    override fun getLayoutId(): Int = R.layout.activity_user_profile

    override fun initView() {
        UltimateBarX.with(this)
                .transparent()
                .light(false)
                .applyStatusBar()

        // Sizes the spacer to the toolbar height so the header clears the transparent status bar.
        topSpace.layoutParams.height = ScreenUtil.getToolbarHeight(this)
        supportFragmentManager.beginTransaction()
                .replace(userView.id, ProfileFragment().apply {
                    arguments = Bundle().apply {
                        putString("Page_from", pageFrom)
                        jumpToPrivate?.let {
                            putBoolean("jumpToPrivate", it)
                        }
                    }
                })
                .commitAllowingStateLoss()
        // Publishes the id and entity as one pair through the activity-scoped model.
        userModel.userInfo.value = userId to listUserEntity
        userModel.openFrom.value = pageFrom

        ivBack.click { onBackPressed() }
        ivMore.click { userModel.moreClick.value = System.currentTimeMillis() }

        userModel.canMoreAction.observe(this) {
            ivMore.visible(it)
        }
    }

    override fun initBeforeSetContent() {
        super.initBeforeSetContent()
        // Registration happens before initIntent posts its event, so this instance also receives
        // its own post.
        EventBusHelper.register(this)
        UltimateBarX.with(this)
                .transparent()
                .light(true)
                .applyStatusBar()

        initIntent(intent)

        Flog.e("listUserEntity=$listUserEntity\nuserId=$userId\nindexInList=$indexInList")
    }

    private fun initIntent(intent: Intent) {
        listUserEntity = intent.getStringExtra("profile_list_user_entity")
            ?.let { JsonUtil.fromJson(it, ListUserEntity::class.java) }
        userId = intent.getStringExtra("profile_user_id")
        indexInList = intent.getIntExtra("profile_in_list_index", indexInList)

        isFromSearch = indexInList != -1
        pageFrom = intent.getStringExtra("Page_from")
        // Defaults to false, so the field is non-null after parsing and the let in initView always
        // stores the flag.
        jumpToPrivate = intent.getBooleanExtra("jumpToPrivate", false)

        // With a search index, the id comes from the shared search list instead of the extras.
        if (isFromSearch) {
            // An index beyond the list yields an empty id. For example, with list size 3 and index
            // 3, the check 3 > 3 fails and the id is "".
            userId = if (SearchListUserProfileManager.getInstance().listUserEntities.value?.size ?: 0 > indexInList) {
                SearchListUserProfileManager.getInstance().listUserEntities.value?.get(indexInList)?.userId
            } else {
                ""
            }
        } else {
            // An explicit id extra takes precedence over the id in the parsed entity.
            if (userId == null)
                userId = listUserEntity?.userId
        }
        EventBusHelper.post(ProfileSingleEvent(userId.orEmpty()))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { it ->
            indexInList = -1
            initIntent(it)
            if (isFromSearch) {
                // Keeps the search manager's current position in step with the newly opened entry.
                SearchListUserProfileManager.getInstance().currentIndex.value = indexInList
            }
            userModel.jumpToPrivate.value = jumpToPrivate ?: false
            userModel.userInfo.value = userId to listUserEntity
            userModel.openFrom.value = pageFrom
        }
    }

    @Subscribe
    fun singleEvent(event: ProfileSingleEvent) {
        // Compares the posted id with this instance's id and closes the screen when they differ.
        if (event.curUserId != userId) {
            finish()
        }
    }

}
