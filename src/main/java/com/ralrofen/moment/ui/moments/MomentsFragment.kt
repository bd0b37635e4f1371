/*
 * Loads a paged list of moments and keeps it in step with what the member does to them.
 * createRequest picks one endpoint from the arguments: a hashtag id wins, then momentType 1 or 2,
 * else the general timeline. The single row provider gets this fragment's detail, report, delete,
 * block and hashtag callbacks. Deletes, blocks and the EventBus handlers all drop rows through
 * removeMoment, and a finished upload reloads from the first page.
 */
package com.ralrofen.moment.ui.moments

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.common.BaseListFragment
import com.ralrofen.common.data.entity.TimeLineEntity
import com.ralrofen.common.dialog.BlockUserDialog
import com.ralrofen.common.event.UpdateUserStateEvent
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompMoment
import com.ralrofen.common.router.go
import com.ralrofen.moment.event.MomentStateEvent
import com.ralrofen.moment.event.STATE_SUCCESS
import com.ralrofen.moment.event.TYPE_TIMELINE_DELETE
import com.ralrofen.moment.event.UploadMomentEvent
import io.reactivex.Flowable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A page of moments: everyone's (key_profile_id 0) or one member's, of one kind (key_moment_type
 * 0 all, 1 videos, 2 luxury), or those of one hashtag.
 */
open class MomentsFragment : BaseListFragment<TimeLineEntity>() {

    /**
     * Read once; missing arguments give 0, which createRequest sends as a null profile id.
     */
    private val profileId by lazy { arguments?.getInt(CompMoment.UserMoment.KEY_PROFILE_ID, 0) ?: 0 }
    /**
     * When non-zero, createRequest ignores the profile and the kind and loads this hashtag's
     * moments.
     */
    private val hashTagId by lazy { arguments?.getInt(CompMoment.HashTag.KEY_HASH_TAG_TITLE_ID, 0) ?: 0 }
    /**
     * Open so subclasses can pin the kind; the value also reaches the row provider and
     * onUploadMomentEvent.
     */
    protected open val momentType by lazy { arguments?.getInt(CompMoment.UserMoment.KEY_MOMENT_TYPE, 0) ?: 0 }
    private var parentPageChange: (() -> Unit)? = null

    /** Called when a moment of this page is posted, so the host can show this page. */
    fun appendParentPageChange(block: () -> Unit) {
        parentPageChange = block
    }

    override fun initListView() {}

    override fun createAdapter() = object : BaseProviderMultiAdapter<TimeLineEntity>() {
        init {
            // The hashtag callback gets a map entry whose value is the title and whose key is the
            // id, so key 12 opens id 12 and a non-numeric key opens id 0.
            addItemProvider(MomentsNormalProvider(this@MomentsFragment, ::goDetail, ::goReport, ::delete, ::goBlock, {
                go(CompMoment.HashTag.PATH) {
                    withString(CompMoment.HashTag.KEY_HASH_TAG_TITLE_DESC, it.value)
                    withInt(CompMoment.HashTag.KEY_HASH_TAG_TITLE_ID, it.key.toString().toIntOrNull() ?: 0)
                }
            }, momentType))
        }

        // Every position answers 1, so all rows go to the one provider registered above.
        override fun getItemType(data: List<TimeLineEntity>, position: Int) = 1
    }

    /**
     * Example: hashTagId 0, momentType 2 and profileId 0 give getTimeLinesOnlyLuxury(null,
     * pageNum).
     */
    override fun createRequest(): Flowable<HttpResult<List<TimeLineEntity>>> {
        val profId = if (profileId == 0) null else profileId
        return when {
            hashTagId != 0 -> ApiService.api.getTimeLinesByPostHashTag(page = pageNum, hashtagId = hashTagId)
            momentType == 1 -> ApiService.api.getTimeLinesOnlyVideo(profId, pageNum)
            momentType == 2 -> ApiService.api.getTimeLinesOnlyLuxury(profId, pageNum)
            else -> ApiService.api.getTimeLines(profId, pageNum)
        }
    }

    private fun goDetail(item: TimeLineEntity, showKeyboard: Boolean) {
        go(CompMoment.MomentDetail.PATH) {
            withString(CompMoment.MomentDetail.KEY_MOMENT_ID, item.timelineId)
            withBoolean(CompMoment.MomentDetail.KEY_SHOW_KEYBOARD, showKeyboard)
        }
    }

    private fun goReport(item: TimeLineEntity) {
        go("/setting/report_feedback") {
            withString("moment_id", item.timelineId)
            withString("user_id", item.userId)
            withBoolean("is_video", item.timelineType == TimeLineEntity.TYPE_VIDEO)
        }
    }

    /**
     * The row goes only after the server confirms the delete; a failure leaves the list as it was.
     */
    private fun delete(item: TimeLineEntity) {
        ApiService.api.deleteTimeline(item.timelineId)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = { removeMoment(item) }))
    }

    private fun goBlock(item: TimeLineEntity) {
        // A block that succeeds with result true reuses onUpdateUserStateEvent, so all of that
        // member's moments leave the page; the dialog's last action opens the report screen
        // instead.
        BlockUserDialog(requireContext(), { reason ->
            ApiService.api.blockUser(item.userId, reason.orEmpty())
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(this, onSuccess = {
                    if (it.result) onUpdateUserStateEvent(UpdateUserStateEvent(item.userId, isBlocked = 1))
                }))
        }) { goReport(item) }.show()
    }

    /**
     * Both dataList and the adapter drop the item; when the last row goes, the empty view is set
     * again.
     */
    private fun removeMoment(item: TimeLineEntity) {
        dataList.remove(item)
        adapter.remove(item)
        if (adapter.data.isEmpty()) adapter.setEmptyView(emptyView)
    }

    /** A blocked member's moments leave the page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onUpdateUserStateEvent(event: UpdateUserStateEvent) {
        // Only isBlocked 1 removes rows; other state changes are ignored.
        if (event.isBlocked != 1) return
        // filter copies the matches first, so removing them doesn't change the list being walked.
        adapter.data.filter { it.userId == event.userId }.forEach { removeMoment(it) }
    }

    /** A moment changed on its detail screen: deleted, or liked and commented. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentStateEvent(event: MomentStateEvent) {
        // A moment that isn't on this page gives -1 and is ignored.
        val index = adapter.data.indexOf(event.timeLineEntity)
        if (index < 0) return
        if (event.action == TYPE_TIMELINE_DELETE) {
            removeMoment(adapter.data[index])
        } else {
            // Any other action replaces the row in place with the event's copy.
            adapter.setData(index, event.timeLineEntity)
        }
    }

    /** A posted moment shows at the top of the pages it belongs to. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadMomentEvent(event: UploadMomentEvent) {
        if (event.cacheMoment.state != STATE_SUCCESS) return
        val video = event.cacheMoment.photoPath.any { it.endsWith(".mp4") }
        // && binds before ||: the all page reloads for any upload, the video page only for a
        // video, and the luxury page never does.
        if (momentType == 0 || momentType == 1 && video) {
            parentPageChange?.invoke()
            httpRequest(START_PAGE_NUM)
        }
    }
}
