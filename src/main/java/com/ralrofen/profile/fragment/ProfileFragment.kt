/*
 * Shows a member's profile and carries out the actions on it. The host's UserProfileViewModel
 * drives it: userInfo supplies an id or a list entry, which is shown at once and then replaced by
 * the full profile from getProfileInfo, while openFrom, moreClick and jumpToPrivate are forwarded
 * to the adapter, the more menu and the photo pager. The loaded UserEntity lives in user and is
 * shared by every action; like, wink, share, block and unblock change it in place, refresh buttons
 * or sections, and post UpdateUserStateEvent. EventBus events from the photo browser and comment
 * screens update the pager and sections.
 */
package com.ralrofen.profile.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.action.WinkForVerifyFactor
import com.ralrofen.common.constant.Constant
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.BlockUserDialog
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.dialog.MatchDialog
import com.ralrofen.common.dialog.MoreDialog
import com.ralrofen.common.dialog.WinkLimitDialog
import com.ralrofen.common.event.LikeUserPhotoEvent
import com.ralrofen.common.event.PhotoBrowserEvent
import com.ralrofen.common.event.ProfileCommentEvent
import com.ralrofen.common.event.UpdateProfileCommentEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.KEY_WINK
import com.ralrofen.common.manager.ItemsCacheManager
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.Router
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.router.provider.MessageProvider
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.viewmodel.UserProfileViewModel
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.action.DelayAction
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.profile.R
import com.ralrofen.profile.adapter.UserProfileAdapter
import com.ralrofen.profile.adapter.UserProfilePhotosAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A member's profile: the photos (to the photo browser), the profile's sections (UserProfileAdapter)
 * and, for another member, like, wink and message, with block, hide and report under "more". The
 * host says whose profile through UserProfileViewModel; my own profile is shown as a preview.
 */
@Route(path = "/profile/userProfile/fragment")
class ProfileFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so the host's values reach this fragment and canMoreAction
     * flows back.
     */
    private val userModel by activityViewModels<UserProfileViewModel>()

    private lateinit var adapter: UserProfileAdapter
    private lateinit var photosAdapter: UserProfilePhotosAdapter
    /**
     * Null until a list entry or profile is shown; each action returns early while it is null.
     */
    private var user: UserEntity? = null
    /**
     * Set from the Page_from argument in initView, Preview when missing.
     */
    private var pageFrom = ""

    /**
     * Also true when both ids are null, for example before anything is shown while no member is
     * signed in.
     */
    private val isSelf get() = user?.userId == UserManager.instance.user?.userId

    override fun getLayoutResId(): Int = R.layout.fragment_profile

    override fun initView(root: View) {
        // BaseFragment keeps the root, so a recreated view keeps its set-up views; only the
        // observers, bound to the old view lifecycle, are added again.
        if (this::adapter.isInitialized) return observe()
        // Reached only on the first view because of the early return above, so registration
        // happens once; onDestroy holds the matching unregister.
        EventBusHelper.register(this)
        pageFrom = arguments?.getString("Page_from") ?: "Preview"
        // Preview mode only for the default Page_from; it is handed to both adapters.
        val preview = pageFrom == "Preview"
        // The adapter calls back here to share the private album and to unblock.
        adapter = UserProfileAdapter(pageFrom, preview, shareMyPrivateAlbum = { sharePrivateAlbum() }, unblock = { unblock() })
        root.findViewById<RecyclerView>(R.id.rv_profile).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = this@ProfileFragment.adapter
        }
        photosAdapter = UserProfilePhotosAdapter(preview)
        // A tap opens the photo browser or, on an upgrade placeholder, the upgrade page
        // (openPhoto).
        photosAdapter.setOnItemClickListener { _, _, position -> openPhoto(position) }
        val pager = root.findViewById<ViewPager2>(R.id.vp_profile_photos)
        pager.adapter = photosAdapter
        // Every page change refreshes the "n / count" label.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = showPhotoIndex(position)
        })

        root.findViewById<View>(R.id.tv_profile_like).click { like() }
        root.findViewById<View>(R.id.tv_profile_wink).click { wink() }
        // Needs a shown user; with no message service available nothing opens.
        root.findViewById<View>(R.id.tv_profile_chat).click {
            user?.let { u -> MessageProvider.getInstance().service?.openChatActivity(u.userId, requireContext(), "User_Profile") }
        }
        observe()
    }

    private fun observe() {
        // Either part of the pair may be null; the list entry is shown only while user is still
        // null, so a later emission never overwrites a loaded profile, and the JSON round trip
        // turns ListUserEntity into UserEntity by field names.
        userModel.userInfo.observe(viewLifecycleOwner) { (id, listUser) ->
            // what the list already knows shows at once; the full profile follows
            if (listUser != null && user == null) show(JsonUtil.fromJson(JsonUtil.toJson(listUser), UserEntity::class.java))
            // The id wins over the list entry's id; with neither, nothing loads.
            load(id ?: listUser?.userId ?: return@observe)
        }
        // A null openFrom is ignored.
        userModel.openFrom.observe(viewLifecycleOwner) { it?.let { from -> adapter.setPageFrom(from) } }
        userModel.moreClick.observe(viewLifecycleOwner) { more() }
        // Only a true value moves the pager.
        userModel.jumpToPrivate.observe(viewLifecycleOwner) { if (it) jumpToPrivate() }
    }

    /**
     * Paired with the single register in initView, so it is done here and not when the view goes.
     */
    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    private fun load(userId: String) {
        // The second argument is 0 for my own profile and 1 for anyone else's.
        ApiService.api.getProfileInfo(userId, if (userId == UserManager.instance.user?.userId) 0 else 1)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, { loaded ->
                // kept for the chat with this member (MessageProvider.openChatActivity)
                UserManager.getInstance().putUserInfo(loaded)
                show(loaded)
                // Set only after the full profile, not the quick list entry, has been shown.
                adapter.requestProfileSuccess = true
                // Checked on every successful load, so reloads after a comment change jump to the
                // private photo again.
                if (arguments?.getBoolean("jumpToPrivate") == true) jumpToPrivate()
            }, { ToastUtils.textToast(it.message) }))
    }

    /**
     * Used for both the quick list entry and the full profile, so everything it touches is rebuilt
     * from loaded alone.
     */
    private fun show(loaded: UserEntity) {
        user = loaded
        adapter.userEntity = loaded
        photosAdapter.setPhotos(loaded)
        // Re-reads the pager's current page because the photo count may have changed with the new
        // data.
        showPhotoIndex(findViewById<ViewPager2>(R.id.vp_profile_photos).currentItem)
        // Tells the host whether to offer the more menu; my own profile gets none, as the action
        // bar below is hidden too.
        userModel.canMoreAction.value = !isSelf
        findViewById<View>(R.id.ll_profile_actions).visible(!isSelf)
        showActions()
    }

    private fun showActions() {
        val u = user ?: return
        findViewById<TextView>(R.id.tv_profile_like).apply {
            // Selected and relabelled when liked is 1.
            isSelected = u.liked == 1
            setText(if (u.liked == 1) R.string.profile_liked else R.string.profile_like)
        }
        findViewById<TextView>(R.id.tv_profile_wink).apply {
            // Disabled with the winked label once canWink() is false.
            isEnabled = u.canWink()
            setText(if (u.canWink()) R.string.profile_wink else R.string.profile_winked)
        }
    }

    private fun showPhotoIndex(position: Int) {
        // Upgrade placeholders aren't counted; with 3 photos plus a placeholder, position 1 shows
        // "2 / 3", while the placeholder page or a single photo leaves the label empty.
        val count = photosAdapter.data.count { !it.showUpgrade }
        findViewById<TextView>(R.id.tv_photo_index).text = if (count > 1 && position < count) "${position + 1} / $count" else ""
    }

    private fun openPhoto(position: Int) {
        val u = user ?: return
        val photo = photosAdapter.getItem(position)
        // A placeholder leads to the upgrade page with the member's gender and avatar instead of
        // the browser.
        if (photo.showUpgrade) return goUpgrade(userGender = u.gender, userAvatar = u.avatar, openFrom = "User_Profile_Page_View")
        go("/common/photoBrowser") {
            // The browser gets the photos without placeholders and the pager position as its start
            // index.
            withSerializable("photos", ArrayList(photosAdapter.photoBrowserDataSource.filterNot { it.showUpgrade }))
            withInt("index", position)
            withSerializable("user_entity", u)
            withBoolean("is_preview", isSelf)
            withBoolean("IS_CAN_COMMENT", true)
            withString("OPEN_FROM", "User_Profile")
        }
    }

    private fun jumpToPrivate() {
        // The first private photo, if any; with none the pager stays where it is, and a match
        // jumps without animation.
        val index = photosAdapter.data.indexOfFirst { it.isPrivate }
        if (index >= 0) findViewById<ViewPager2>(R.id.vp_profile_photos).setCurrentItem(index, false)
    }

    private fun like() {
        val u = user ?: return
        // A blocked member must be unblocked first, so the unblock dialog opens instead of a like.
        if (u.isBlocked) return unblock()
        // Already liked: no request is sent.
        if (u.liked == 1) return
        ApiService.api.likeUser(u.userId, "profile")
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, { result ->
                u.liked = 1
                showActions()
                // The event carries the new like state to subscribers, this fragment's own onEvent
                // among them.
                EventBusHelper.post(UpdateUserStateEvent(userId = u.userId, isLiked = 1))
                // A matched value of 1 opens MatchDialog with the profile converted to
                // ListUserEntity through JSON.
                if (result.matched == 1) {
                    MatchDialog(requireContext(), JsonUtil.fromJson(JsonUtil.toJson(u), ListUserEntity::class.java), "User_Profile").show()
                }
            }))
    }

    /** A wink, once the day's limit and (where the app asks for it) verification allow it. */
    private fun wink() {
        val u = user ?: return
        if (u.isBlocked) return unblock()
        // When ServiceConfigManager allows no more winks, the limit dialog opens instead.
        if (!ServiceConfigManager.getInstance().canWink()) return WinkLimitDialog(requireContext(), u.username, WinkLimitDialog.TYPE_WINK).show()
        if (boolean(com.ralrofen.common.R.bool.must_verify_action)) {
            // With must_verify_action on, sending goes through DelayAction with a
            // WinkForVerifyFactor; both the factor's callback and the action are sendWink.
            DelayAction.getInstance().addFactor(WinkForVerifyFactor(context) { sendWink(u) }).setAction { sendWink(u) }.execute()
        } else {
            sendWink(u)
        }
    }

    private fun sendWink(u: UserEntity) {
        // the wink message chosen in the settings, else the first the server offers
        val items = ItemsCacheManager.getInstance().winkItems
        // A saved id that matches no item falls back to the first item; with no items at all the
        // local profile_wink_message text is sent with no item id.
        val item = items.firstOrNull { it.id == SharedPreferenceUtil.get(KEY_WINK, "") } ?: items.firstOrNull()
        ApiService.api.sendWink(u.userId, u.userId, item?.descr ?: string(R.string.profile_wink_message), item?.id ?: "")
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                // Changed in place so showActions disables the wink button at once.
                u.canWink = 0
                showActions()
                ToastUtils.textToast(string(R.string.profile_wink_sent, u.username), level = ToastUtils.TOAST_LEVEL_SUCCESS)
                EventBusHelper.post(UpdateUserStateEvent(userId = u.userId, canWink = 0))
                // Reloads the service config that the canWink check above reads.
                ServiceConfigManager.getInstance().requestConfig(this)
            }))
    }

    /** Shares my private album with this member, or takes it back. */
    private fun sharePrivateAlbum() {
        val u = user ?: return
        if (u.isBlocked) return unblock()
        // Flips the current state: with access already given the request is reject, otherwise
        // share, and the adapter learns the new state only after success.
        val share = !u.canAccessMyPrivate()
        ApiService.api.actionPrivateAlbum(u.userId, if (share) "share" else "reject")
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, { adapter.setSharePrivateAlbum(share) }))
    }

    private fun unblock() {
        val u = user ?: return
        // The dialog sends the unblock itself; the first callback runs on success, the other two
        // show and dismiss loading around the request.
        CustomAlertDialog.getUnblockDialog(requireContext(), u.userId, this, {
            dismissLoading()
            u.blocked = 0
            // The changed user is handed back to the adapter so its sections see blocked 0.
            adapter.userEntity = u
            EventBusHelper.post(UpdateUserStateEvent(userId = u.userId, isBlocked = 0))
        }, { showLoading() }, { dismissLoading() }).show()
    }

    private fun more() {
        val u = user ?: return
        // My own profile has no more menu, matching canMoreAction set false in show.
        if (isSelf) return
        MoreDialog.Builder(requireContext()).apply {
            // The first item toggles: unblock for a blocked member, block otherwise.
            addItem(MoreDialog.Item(com.ralrofen.common.R.drawable.ic_block,
                string(if (u.isBlocked) com.ralrofen.common.R.string.label_unblock else com.ralrofen.common.R.string.label_block)) to {
                if (u.isBlocked) unblock() else block(u)
            })
            addItem(MoreDialog.Item(com.ralrofen.common.R.drawable.icon_hiden_userprofile, string(R.string.profile_hide_from_search)) to { hide(u) })
            addReportItem {
                go("/setting/report_feedback") {
                    withString(Router.Q2SettingReportFeedback_uid, u.userId)
                    withInt(Router.Q2SettingReportFeedback_type, Constant.Q2_REPORT_FEED_BACK_TYPE_REPORT_PROFILE)
                }
            }
            cancelButton()
        }.build().show()
    }

    private fun block(u: UserEntity) {
        BlockUserDialog(requireContext(), { note ->
            ApiService.api.blockUser(u.userId, note.orEmpty())
                .compose(RxUtil.ioMain())
                .compose(withLoading())
                .subscribe(HttpResultSubscriber(this, {
                    // Only a true result marks the member blocked and tells other subscribers.
                    if (!it.result) return@HttpResultSubscriber
                    u.blocked = 1
                    adapter.userEntity = u
                    EventBusHelper.post(UpdateUserStateEvent(userId = u.userId, isBlocked = 1))
                }))
        }, null) {
            go("/setting/report_feedback") {
                withString(Router.Q2SettingReportFeedback_uid, u.userId)
                withInt(Router.Q2SettingReportFeedback_type, Constant.Q2_REPORT_FEED_BACK_TYPE_REPORT_PROFILE)
            }
        }.show()
    }

    private fun hide(u: UserEntity) {
        // search_use_new_api picks one of two hide endpoints with the same success handling; the
        // profile shown here isn't changed, only the event and a toast follow.
        val api = ApiService.api
        (if (boolean(com.ralrofen.common.R.bool.search_use_new_api)) api.newHideProfileFromSearch(u.userId) else api.hideProfileFromSearch(u.userId))
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                EventBusHelper.post(UpdateUserStateEvent(userId = u.userId, isHideFormSearch = 1))
                ToastUtils.textToast(string(R.string.profile_hidden_from_search, u.username), level = ToastUtils.TOAST_LEVEL_SUCCESS)
            }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PhotoBrowserEvent) {
        // Events about other members are ignored.
        if (event.userId != user?.userId) return
        // A private-access request sets privateAlbumStatus to 1 and passes the new state to both
        // adapters.
        event.requestPrivateAlbumAccess?.let {
            user?.privateAlbumStatus = 1
            photosAdapter.setRequestPrivateAccess(it)
            adapter.setRequestPrivateAccess()
        }
        // An attachId jumps the pager to the matching photo without animation; no match leaves it
        // in place.
        event.attachId?.let { id ->
            val index = photosAdapter.data.indexOfFirst { it.attachId == id }
            if (index >= 0) findViewById<ViewPager2>(R.id.vp_profile_photos).setCurrentItem(index, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeUserPhotoEvent) {
        // Redraws every photo page when one of this member's photos is liked.
        if (event.userId == user?.userId) photosAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateUserStateEvent) {
        val u = user ?: return
        if (event.userId != u.userId) return
        // A value of -1 is skipped, so an event that only carries canWink changes neither blocked
        // nor liked here.
        if (event.isBlocked != -1) u.blocked = event.isBlocked
        if (event.isLiked != -1) u.liked = event.isLiked
        showActions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProfileCommentEvent) = adapter.updateCommentState(event)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateProfileCommentEvent) {
        // A comment change for this member reloads the whole profile, comment section included.
        if (event.userId == user?.userId) load(event.userId)
    }
}
