/*
 * Loads one moment by id, then its comments, and shows both. timeline starts as an empty
 * placeholder and is replaced by the loaded entity. After that, like and comment change it in
 * place, redraw it through bind(), and post it in a MomentStateEvent for other screens. A failed
 * first load closes the screen.
 */
package com.ralrofen.moment.ui.detail

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.AttachmentEntity
import com.ralrofen.common.data.entity.TimeLineCommentEntity
import com.ralrofen.common.data.entity.TimeLineEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.net.subscriber.ResultSubscriber
import com.ralrofen.common.router.CompMoment
import com.ralrofen.common.router.go
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.util.StringUtils
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.clicks
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.moment.R
import com.ralrofen.moment.event.MomentStateEvent
import com.ralrofen.moment.event.TYPE_TIMELINE_COMMENT
import com.ralrofen.moment.event.TYPE_TIMELINE_LIKE

/**
 * One moment with all its comments: like it, see who liked it, comment on it. Opened with the
 * moment's id (key_moment_id); key_show_keyboard puts the cursor in the comment field.
 */
@Route(path = CompMoment.MomentDetail.PATH)
class MomentDetailActivity : BaseActivity() {

    private val ivAvatar by bind<ImageView>(R.id.iv_avatar)
    private val tvName by bind<TextView>(R.id.tv_name)
    private val tvContent by bind<TextView>(R.id.tv_content)
    private val rvPhotos by bind<RecyclerView>(R.id.photos)
    private val ivHeart by bind<ImageView>(R.id.iv_heart)
    private val tvLikeCount by bind<TextView>(R.id.tv_like_count)
    private val rvComments by bind<RecyclerView>(R.id.rv_comments)
    private val etComment by bind<EditText>(R.id.et_comment)

    /**
     * Placeholder until load succeeds; avatar or name clicks before then use its userId.
     */
    private var timeline = TimeLineEntity()
    /**
     * A missing extra becomes an empty id, and that id is still sent to every request.
     */
    private val timelineId by lazy { intent.getStringExtra(CompMoment.MomentDetail.KEY_MOMENT_ID).orEmpty() }
    private val photoAdapter = object : BaseQuickAdapter<AttachmentEntity, BaseViewHolder>(R.layout.item_moment_picture) {
        override fun convert(holder: BaseViewHolder, item: AttachmentEntity) {
            // Video attachments show their cover; other attachments show their own url.
            holder.getView<ImageView>(R.id.iv).load(item.cover?.url ?: item.url, "option_normal", cropInfoEntity = item.cropInfo)
        }
    }
    private val commentAdapter = object : BaseQuickAdapter<TimeLineCommentEntity, BaseViewHolder>(R.layout.item_moment_comment) {
        override fun convert(holder: BaseViewHolder, item: TimeLineCommentEntity) {
            holder.setText(R.id.tv_name, StringUtils.deleteSugar(item.username))
            holder.setText(R.id.tv_content, item.commentContent)
        }
    }

    override fun getLayoutId() = R.layout.activity_moment_detail

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(string(R.string.moment_detail_title))
        rvPhotos.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvPhotos.adapter = photoAdapter
        rvComments.layoutManager = LinearLayoutManager(this)
        rvComments.adapter = commentAdapter
        // timeline.userId is read at click time, so the click follows the loaded entity.
        listOf(ivAvatar, tvName).clicks { goProfile(userId = timeline.userId, pageFrom = "Moments") }
        ivHeart.click { like() }
        tvLikeCount.click {
            // Needs only the id, so it works before the moment loads.
            go(CompMoment.MomentLiker.PATH) { withString(CompMoment.MomentLiker.KEY_TIMELINE_ID, timelineId) }
        }
        findViewById<TextView>(R.id.btn_send).click { comment() }
        // Only moves focus to the comment field.
        if (intent.getBooleanExtra(CompMoment.MomentDetail.KEY_SHOW_KEYBOARD, false)) etComment.requestFocus()
        // Comments load only after the moment succeeds, because loadComments stores them on the
        // loaded entity.
        load()
    }

    /**
     * On failure there is nothing to show, so it shows a toast and closes.
     */
    private fun load() {
        ApiService.api.getTimelineById(timelineId)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = {
                timeline = it
                bind()
                loadComments()
            }, onFailed = {
                ToastUtils.textToast(it.message)
                finish()
            }))
    }

    private fun bind() {
        // needHidden() makes the avatar load with null instead of the member's avatar.
        ivAvatar.load(if (timeline.needHidden()) null else timeline.avatar, "option_circle")
        tvName.text = StringUtils.deleteSugar(timeline.username)
        tvContent.text = timeline.timelineDes
        photoAdapter.setList(timeline.attachments)
        ivHeart.isSelected = timeline.liked == 1
        // The plural form follows the count: 1 picks the singular form, and 0 hides the view in
        // the next line.
        tvLikeCount.text = resources.getQuantityString(R.plurals.moment_likes, timeline.likedCnt, timeline.likedCnt)
        tvLikeCount.visible(timeline.likedCnt > 0)
    }

    /** The moment's comments, kept on its entity too: the feed's row previews them once it takes the entity. */
    private fun loadComments(commented: Boolean = false) {
        // commented is true only after a new comment, so the feed is told once the refreshed
        // comments are on the entity.
        ApiService.api.getTimelineComment(timelineId, 1, 100)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = {
                timeline.comments = it
                commentAdapter.setList(it)
                if (commented) EventBusHelper.post(MomentStateEvent(timeline, TYPE_TIMELINE_COMMENT))
            }))
    }

    private fun like() {
        // Captured before the call. It picks the request, and on success it is flipped: liked 1
        // with 5 likes becomes 0 with 4.
        val liked = timeline.liked == 1
        (if (liked) ApiService.api.cancelLikeTimeline(timelineId) else ApiService.api.likeTimeline(timelineId))
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, onSuccess = {
                timeline.liked = if (liked) 0 else 1
                timeline.likedCnt += if (liked) -1 else 1
                bind()
                EventBusHelper.post(MomentStateEvent(timeline, TYPE_TIMELINE_LIKE))
            }))
    }

    private fun comment() {
        val text = etComment.text.toString().trim()
        // Blank or whitespace-only comments are not sent.
        if (text.isEmpty()) return
        // On success the field clears and the count goes up locally. The comments are then
        // reloaded with commented = true, so the event carries the new list.
        ApiService.api.addTimelineComment(timelineId, text, "")
            .compose(RxUtil.ioMain())
            .subscribe(ResultSubscriber(this, onSuccess = {
                etComment.setText("")
                timeline.commentsCount++
                loadComments(commented = true)
            }, onFailed = { ToastUtils.textToast(it.message) }))
    }
}
