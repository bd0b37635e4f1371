/*
 * Shows a user's photos in a swipeable full-screen pager and keeps a counter, private-lock icon,
 * caption, like and comment bar and report icon in step with the selected page. The photo list
 * comes from the intent extras, or is derived from the user entity when none is passed, and can
 * get a trailing upgrade placeholder. Likes, block or unblock and private album requests go
 * through ApiService behind a loading indicator. On success they update the local entities, redraw
 * the current page and broadcast over EventBus. The activity registers with EventBus before its
 * content is set so it receives user-state and comment-count events on the main thread, and every
 * finish posts the attachId of the last page it set up.
 */
package com.ralrofen.common.activity.photo.browser

import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.R
import com.ralrofen.common.action.needVerify
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.constant.Constant
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.BlockUserDialog
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.dialog.MoreDialog
import com.ralrofen.common.dialog.MsgImageReportDialog
import com.ralrofen.common.event.CancelLikeUserPhotoEvent
import com.ralrofen.common.event.DeleteProfilePhotoCommentEvent
import com.ralrofen.common.event.LikeUserPhotoEvent
import com.ralrofen.common.event.NewProfilePhotoCommentEvent
import com.ralrofen.common.event.PhotoBrowserEvent
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.Router
import com.ralrofen.common.router.go
import com.ralrofen.common.util.UserHelper
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.replaceBlankLeaveOne
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.ScreenUtil
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/common/photoBrowser")
class PhotoBrowserActivity : BaseActivity() {

    companion object {
        /**
         * Sent as the type argument of the like request; the success handler treats any value
         * other than LIKE_PHOTO_TYPE_LIKED as a cancel.
         */
        const val LIKE_PHOTO_TYPE_LIKED = "upVote"
        const val LIKE_PHOTO_TYPE_CANCEL = "cancel"
    }

    val viewPager by bind<ViewPager2>(R.id.vp2)
    private val ibClose by bind<View>(R.id.ib_close)
    private val ivReport by bind<View>(R.id.iv_report)
    private val tvCount by bind<TextView>(R.id.tv_count)
    private val topSpace by bind<Space>(R.id.top_space)
    private val ivPrivateLock by bind<ImageView>(R.id.iv_private_lock)
    private val tvCaption by bind<TextView>(R.id.tv_caption)
    private val gCommentViews by bind<Group>(R.id.gCommentViews)
    private val ivHeart by bind<ImageView>(R.id.iv_heart)
    private val tvLikeCount by bind<TextView>(R.id.tv_like_count)
    private val ivComment by bind<ImageView>(R.id.iv_comment)
    private val tvCommentCount by bind<TextView>(R.id.tv_comment_count)

    private lateinit var adapter: PhotoBrowserAdapter
    /**
     * Used only for other users' photos; a chat image with a URL shows the report icon whatever
     * this is.
     */
    private var isShowReport = true
    private var from = ""
    private var isCanComment = false
    /**
     * Extra private photos that count toward the counter total but have no page of their own.
     */
    private var privateCount = 0
    private var blockFinishPage = false
    private var isReportChatImage = false
    private var userEntity: UserEntity? = null
    /**
     * Read by setPositionText to leave the placeholder page out of the total; set from the
     * adapter's data in initView.
     */
    private var willShowUpgrade = false
    /**
     * attachId of the page whose report icon was last set up; posted when the activity finishes.
     */
    private var browseId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_photo_browser

    override fun initBeforeSetContent() {
        super.initBeforeSetContent()
        EventBusHelper.register(this)
    }

    override fun initView() {
        UltimateBarX.with(this)
            .transparent()
            .light(false)
            .applyStatusBar()

        val photos = intent.getSerializableExtra("photos") as ArrayList<PhotoEntity>?
        userEntity = (intent.getSerializableExtra("user_entity") as UserEntity?) ?: run { finish(); return }
        blockFinishPage = intent.getBooleanExtra("IS_BLOCK_FINISH_PAGE", false)
        val data = if (photos.isNullOrEmpty()) UserHelper.getShowPhotos(userEntity!!) else photos
        isShowReport = intent.getBooleanExtra("IS_SHOW_REPORT", true)
        // A missing extra becomes the text "null", so from is never null and matches no mode.
        from = intent.getStringExtra("OPEN_FROM").toString()
        isReportChatImage = from == "OPEN_FROM_chat"
        isCanComment = intent.getBooleanExtra("IS_CAN_COMMENT", false)
        // Defaults to true, so the upgrade placeholder is added only when the caller passes false
        // explicitly.
        val isPreview = intent.getBooleanExtra("is_preview", true)
        // Non-gold users get a trailing upgrade placeholder unless the private album is still locked
        val willShowUpgrade = UserManager.instance.user?.isGold != true &&
                data.firstOrNull { it.showUpgrade } == null &&
                !(userEntity?.privateAlbum.isNullOrEmpty() && (userEntity?.privateAlbumCnt ?: 0) > 0)
                && !isPreview
        // The placeholder uses the owner's avatar as its attachId and is appended after all real
        // photos.
        if (willShowUpgrade) {
            val item = PhotoEntity(
                attachId = userEntity?.avatar ?: ""
            )
            item.showUpgrade = true
            data.add(item)
        }

        // The requested index is clamped into the list, e.g. with 3 items an index of 5 becomes 2
        // and -1 becomes 0.
        data.size.let { dataSize ->
            val index = intent.getIntExtra("index", 0).let {
                when {
                    it < 0 -> 0
                    it > dataSize - 1 -> dataSize - 1
                    else -> it
                }
            }
            // The first photo with a positive privateCount supplies it less one, e.g. 4 adds 3 to
            // the total shown by the counter.
            privateCount = data.firstOrNull { it.privateCount > 0 }?.privateCount?.minus(1) ?: 0
            // requestPrivateAlbumAccess is a property initialised at construction, so it is
            // already set when it is handed to the adapter here.
            adapter = PhotoBrowserAdapter(from, { finish() }, requestPrivateAlbumAccess)
            adapter.setUserEntry(userEntity)
            adapter.setList(data)

            showIvReportIcon(index)
            // This is the field, not the local above; it is true whenever the list holds a
            // placeholder, including one that came in with the passed photos.
            this@PhotoBrowserActivity.willShowUpgrade = adapter.data.firstOrNull { it.showUpgrade } != null
            viewPager.adapter = adapter
            if (dataSize > index) {
                viewPager.setCurrentItem(index, false)
            }

            // Each selection redraws the counter, report icon, caption and comment bar for the new
            // page.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    setPositionText(position + 1, dataSize + privateCount)
                    showIvReportIcon(position)
                    photoCaption(data[position])
                    photoComment(data[position])
                }
            })
        }

        topSpace.layoutParams.height = ScreenUtil.getToolbarHeight(this)
        // The page callback is registered after the initial setCurrentItem, so the first page's
        // counter, caption and comment bar are drawn by these explicit calls.
        setPositionText(viewPager.currentItem + 1, data.size + privateCount)
        photoCaption(data[viewPager.currentItem])
        photoComment(data[viewPager.currentItem])

        ibClose.click { finish() }

        // The heart toggles: a photo with liked == 1 sends a cancel, any other value sends a like.
        ivHeart.click {
            (data[viewPager.currentItem]).let {
                likePhoto(
                    it,
                    if (it.liked == 1) LIKE_PHOTO_TYPE_CANCEL else LIKE_PHOTO_TYPE_LIKED
                )
            }
        }

        ivComment.click {
            // The comment screen gets the current photo and the owner entity; count changes come
            // back through the comment events handled below.
            go("/user/photoComment") {
                withSerializable("photo", data[viewPager.currentItem])
                withSerializable("user_entity", userEntity)
            }
        }
    }

    /**
     * The request goes to the owner's id from userEntity, falling back to the photo's own userId.
     * The failure handler is empty.
     */
    private fun likePhoto(itemPhoto: PhotoEntity, type: String) {
        ApiService.api.likeUserPhoto(
            userEntity?.userId ?: itemPhoto.userId,
            itemPhoto.attachId,
            type
        )
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                // On success the photo takes the new state, then every copy with the same attachId
                // in photos and privateAlbum takes itemPhoto's liked and likeCnt. A failed request
                // changes nothing.
                val liked = if (type == LIKE_PHOTO_TYPE_LIKED) 1 else 0
                // The count moves only when the state actually flips and never drops below zero,
                // e.g. cancelling a liked photo with likeCnt 0 leaves 0.
                if (itemPhoto.liked != liked) itemPhoto.likeCnt = maxOf(0, itemPhoto.likeCnt + if (liked == 1) 1 else -1)
                itemPhoto.liked = liked
                photoComment(itemPhoto)
                userEntity?.let { u ->
                    u.photos.forEach { p ->
                        if (p.attachId == itemPhoto.attachId) {
                            p.liked = itemPhoto.liked
                            p.likeCnt = itemPhoto.likeCnt
                        }
                    }
                    u.privateAlbum.forEach { p ->
                        if (p.attachId == itemPhoto.attachId) {
                            p.liked = itemPhoto.liked
                            p.likeCnt = itemPhoto.likeCnt
                        }
                    }
                    // The like or cancel event is posted only when a user entity exists, carrying
                    // that user's id.
                    if (type == LIKE_PHOTO_TYPE_LIKED) {
                        EventBusHelper.post(LikeUserPhotoEvent(u.userId))
                    } else {
                        EventBusHelper.post(CancelLikeUserPhotoEvent(u.userId))
                    }
                }
            }, { }))
    }

    /**
     * The placeholder and blurred photos hide the bar, and so does a blocked owner or a caller
     * that did not allow comments.
     */
    private fun photoComment(photoEntity: PhotoEntity) {
        if (photoEntity.itemType == 1) {
            gCommentViews.gone()
            return
        }
        if (isCanComment && userEntity?.isBlocked != true) {
            if(photoEntity.blur) {
                gCommentViews.gone()
                return
            }
            gCommentViews.visible()

            // Zero counts use INVISIBLE rather than GONE, so the label keeps its space in the
            // layout.
            if (photoEntity.likeCnt > 0) {
                tvLikeCount.text = photoEntity.likeCnt.toString()
                tvLikeCount.visibility = View.VISIBLE
            } else {
                tvLikeCount.visibility = View.INVISIBLE
            }

            if (photoEntity.commentCnt > 0) {
                tvCommentCount.text = photoEntity.commentCnt.toString()
                tvCommentCount.visibility = View.VISIBLE
            } else {
                tvCommentCount.visibility = View.INVISIBLE
            }

            // The heart's selected state draws the liked look; it is refreshed here after each
            // like request and page change.
            ivHeart.isSelected =  photoEntity.liked == 1
        } else {
            gCommentViews.gone()
        }
    }

    /**
     * The caption shows only for a non-placeholder photo with text whose owner is not blocked; the
     * text goes through replaceBlankLeaveOne with a single space.
     */
    private fun photoCaption(photo: PhotoEntity) {
        if (photo.itemType == 1) {
            tvCaption.gone()
            return
        }
        tvCaption.visible(photo.about.isNotEmpty() && userEntity?.isBlocked != true)
        tvCaption.text = photo.about.replaceBlankLeaveOne(" ")
    }

    /**
     * currentPosition is 1-based. With 3 photos plus a placeholder and privateCount 0, count 4
     * becomes 3, so the placeholder page (position 4) leaves the counter blank, as does a list of
     * one.
     */
    private fun setPositionText(currentPosition: Int, count: Int) {
        val finalCount = if (willShowUpgrade) count - 1 else count
        if (finalCount > 1 && currentPosition <= finalCount)
            tvCount.text = "$currentPosition / $finalCount"
        else
            tvCount.text = ""

        if (adapter.data.isNotEmpty()) {
            if (adapter.data.size >= currentPosition && currentPosition > 0) {
                adapter.getItem(currentPosition - 1).let {
                    // Private photos show a lock: open when the photo is not blurred and the owner
                    // is not the signed-in user, closed otherwise.
                    ivPrivateLock.visibility = if (it.isPrivate) View.VISIBLE else View.GONE
                    if (ivPrivateLock.visibility == View.VISIBLE) {
                        if (!it.blur && userEntity?.userId != UserManager.instance.user?.userId) {
                            ivPrivateLock.setImageResource(com.ralrofen.common.R.drawable.icon_profile_private_small_lock_open)
                        } else {
                            ivPrivateLock.setImageResource(com.ralrofen.common.R.drawable.icon_profile_private_small_lock)
                        }
                    }
                    // Returning here skips the gone() below, which only runs for an empty list or
                    // an out-of-range position.
                    return
                }
            }
        }
        ivPrivateLock.gone()
    }

    /**
     * Out-of-range positions leave the icon and browseId as they were.
     */
    private fun showIvReportIcon(position: Int) {
        if (position in 0 until adapter.data.size) {
            adapter.getItem(position).let {
                browseId = it.attachId

                // A photo with an empty userId is treated as the signed-in user's own.
                val isOtherUserPhoto = it.userId.isNotEmpty() && it.userId != UserManager.instance.user?.userId
                val showIcon = if (isOtherUserPhoto) {
                    if (isReportChatImage && it.url.isNotEmpty()) true else isShowReport
                } else {
                    // For own photos the icon is hidden in chat mode, without an entity, when the
                    // entity is the signed-in user, when requestPrivateAccess is nonzero or on the
                    // placeholder.
                    !isReportChatImage && userEntity != null &&
                            !(userEntity?.userId == UserManager.instance.user?.userId || it.requestPrivateAccess != 0 || it.showUpgrade)
                }

                ivReport.visible(showIcon)
                // The click handler is replaced on every selection and captures that page's
                // position.
                ivReport.click { blockOrReport(adapter.getItem(position)) }
            }
        }
    }

    private fun blockOrReport(item: PhotoEntity) {

        // Nothing opens for the signed-in user's own photo.
        if (item.userId.isNotEmpty() && item.userId == UserManager.instance.user?.userId) return
        MoreDialog.Builder(this).apply {
            addItem(
                MoreDialog.Item(
                    R.drawable.ic_block,
                    if (userEntity?.isBlocked == true) string(R.string.label_unblock) else string(R.string.label_block)
                ) to { actionBlock(userEntity?.userId ?: item.userId) }
            )
            addReportItem { actionReport(item) }
            cancelButton()
        }.build().apply { show() }
    }

    /**
     * Unblocking calls the API directly. Blocking first opens BlockUserDialog, whose reason text
     * may be null and is sent as an empty string. Its last lambda opens a profile report instead.
     */
    private fun actionBlock(userId: String) {
        if (userEntity?.isBlocked == true) {
            ApiService.api.unblockUser(userId)
                .compose(RxUtil.ioMain())
                .compose(withLoading())
                .subscribe(HttpResultSubscriber(this, {
                    // The activity also receives its own UpdateUserStateEvent, which sets the same
                    // value again.
                    if (it.result) {
                        userEntity?.apply {
                            blocked = 0
                        }
                        EventBusHelper.post(
                            UpdateUserStateEvent(
                                userId = userEntity?.userId.toString(),
                                isBlocked = 0
                            )
                        )
                        // Caption and comment bar both depend on isBlocked, so the current page is
                        // redrawn after the change.
                        photoCaption(adapter.data[viewPager.currentItem])
                        photoComment(adapter.data[viewPager.currentItem])
                    }
                }, { }))
        } else {
            BlockUserDialog(this, {
                ApiService.api.blockUser(userId, it.orEmpty())
                    .compose(RxUtil.ioMain())
                    .compose(withLoading())
                    .subscribe(HttpResultSubscriber(this, { entity ->
                        if (entity.result) {
                            userEntity?.apply {
                                blocked = 1
                            }
                            EventBusHelper.post(
                                UpdateUserStateEvent(
                                    userId = userEntity?.userId.toString(),
                                    isBlocked = 1
                                )
                            )
                            photoCaption(adapter.data[viewPager.currentItem])
                            photoComment(adapter.data[viewPager.currentItem])
                            // With IS_BLOCK_FINISH_PAGE set, a successful block also closes the
                            // browser.
                            if (blockFinishPage) finish()
                        }
                    }, { }))
            }, null) {
                go("/setting/report_feedback") {
                    withString(Router.Q2SettingReportFeedback_uid, userEntity?.userId)
                    withInt(Router.Q2SettingReportFeedback_type, Constant.Q2_REPORT_FEED_BACK_TYPE_REPORT_PROFILE)
                }
            }.show()
        }
    }

    /**
     * With an entity, chat mode opens the chat-image dialog; otherwise the report page gets a copy
     * of the photo limited to five fields. Without an entity, another user's photo is reported as
     * a profile.
     */
    private fun actionReport(item: PhotoEntity) {
        if (userEntity != null) {
            // A null userId on the entity leads to no report at all.
            userEntity!!.userId?.let { uid ->
                if (isReportChatImage)
                    showReportChatImage(item)
                else
                    go("/setting/report_feedback", this) {
                        withString(Router.Q2SettingReportFeedback_uid, uid)
                        withInt(Router.Q2SettingReportFeedback_type, Constant.Q2_REPORT_FEED_BACK_TYPE_REPORT)
                        withSerializable(Router.Q2SettingReportFeedback_photo, with(item) {
                            PhotoEntity(
                                createTime = createTime,
                                attachId = attachId,
                                url = url,
                                type = type,
                                userId = userId
                            )
                        })
                    }
            }
        } else if (item.userId != UserManager.instance.user?.userId) {
            go("/setting/report_feedback", this) {
                withInt(Router.Q2SettingReportFeedback_type, Constant.Q2_REPORT_FEED_BACK_TYPE_REPORT_PROFILE)
                withString(Router.Q2SettingReportFeedback_uid, item.userId)
            }
        }
    }

    private fun showReportChatImage(item: PhotoEntity) {
        // The dialog's two callback arguments are ignored; any confirmation opens the chat-image
        // report page.
        MsgImageReportDialog(this, { _, _ ->
            go("/setting/report_feedback", this@PhotoBrowserActivity) {
                withInt(Router.Q2SettingReportFeedback_type, Constant.Q2_REPORT_FEED_BACK_TYPE_CHAT_IMAGE_REPORT)
                withSerializable(Router.Q2SettingReportFeedback_photo, with(item) {
                    PhotoEntity(
                        createTime = createTime,
                        attachId = attachId,
                        url = url,
                        type = type,
                        userId = userId
                    )
                }
                )
            }
        }).show()
    }

    /**
     * Nothing is sent when the entity or its userId is missing. On success it posts
     * PhotoBrowserEvent with 2, logs the analytics event, shows loading and then runs onSuccess.
     */
    private fun requestPrivateAlbum(onSuccess: () -> Unit) {
        userEntity?.userId?.let { userId ->
            ApiService.api.actionPrivateAlbum(userId, "request")
                .compose(RxUtil.ioMain())
                .compose(withLoading())
                .subscribe(HttpResultSubscriber(this, { entity ->
                    if (entity.result) {
                        EventBusHelper.post(
                            PhotoBrowserEvent(
                                userId,
                                2
                            )
                        )
                        AnalysisHelper.logEvent("User_profile_Request_Private_Successful")
                        showLoading()
                        onSuccess.invoke()
                    }
                }))
        }
    }

    /**
     * A blocked owner gets the unblock dialog instead of a request, and a profile hidden for this
     * user gets the hidden-profile dialog. Otherwise the request runs behind needVerify; nothing
     * happens without an entity.
     */
    private val requestPrivateAlbumAccess: ((() -> Unit) -> Unit) = { onSuccess ->
        userEntity?.let { user ->
            if (userEntity?.isBlocked == true) {
                unblock()
            } else if (UserManager.instance.user?.isHideProfileForUser(user) == true) {
                CustomAlertDialog.getHiddenProfileDialog(this, this).show()
            } else {
                needVerify(this) {
                    requestPrivateAlbum(onSuccess)
                }
            }
        }
    }

    private fun unblock() {
        userEntity?.let {
            // The first callback clears loading, marks the user unblocked, broadcasts the change
            // and redraws the page; the second shows loading and the third dismisses it.
            CustomAlertDialog.getUnblockDialog(this, it.userId, this, {
                dismissLoading()
                it.blocked = 0
                EventBusHelper.post(
                    UpdateUserStateEvent(
                        userId = it.userId,
                        isBlocked = 0
                    )
                )
                photoCaption(adapter.data[viewPager.currentItem])
                photoComment(adapter.data[viewPager.currentItem])
            }, {
                showLoading()
            }, {
                dismissLoading()
            }).show()
        }
    }

    private fun postEventViewIndex() {
        // The second argument is null here, unlike the private-album request, which passes 2.
        userEntity?.let { EventBusHelper.post(PhotoBrowserEvent(it.userId, null, browseId)) }
    }

    /**
     * Every path that closes the browser, including the close button, the adapter's callback and a
     * block, goes through here and posts the browse event.
     */
    override fun finish() {
        postEventViewIndex()
        super.finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
    }


    // event
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateUserStateEvent) {
        // Events for other users are ignored, and values other than 0 or 1 leave the state
        // unchanged. No redraw happens here.
        if (event.userId != userEntity?.userId) return
        when (event.isBlocked) {
            1 -> userEntity?.blocked = 1
            0 -> userEntity?.blocked = 0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewProfilePhotoCommentEvent) { dealCommentPhoto(event.attachId, event.userId, true) }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteProfilePhotoCommentEvent) { dealCommentPhoto(event.attachId, event.userId, false) }

    /**
     * Every photo with the matching attachId is adjusted, and position ends on the last match.
     * With no match it stays 0, so page 0 may be redrawn with unchanged counts.
     */
    private fun dealCommentPhoto(attachId: String, userId: String, isAdd: Boolean) {
        if (userId != userEntity?.userId) return
        var position = 0
        adapter.data.forEachIndexed { index, photo ->
            if (photo.attachId == attachId) {
                if (isAdd) {
                    photo.commentCnt += 1
                } else {
                    photo.commentCnt -= 1
                }
                position = index
            }
        }

        // Only the visible page is redrawn; other pages show their new count when selected.
        if (viewPager.currentItem == position) {
            photoComment(adapter.data[position])
        }
    }
}

// the upgrade placeholder is the browser's item of type 1
private val PhotoEntity.itemType get() = if (showUpgrade) 1 else 0
