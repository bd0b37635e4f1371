/*
 * Binds one moments-feed row to the item_moments layout from a TimeLineEntity, as one provider of
 * a multi-type BaseQuickAdapter. convert fills the header, text, photo carousel, like bar, comment
 * previews and inline video in that order, then the relative time and a row click that opens the
 * detail page. Report, delete, block, detail and hashtag taps are handed back through the
 * constructor lambdas. Liking is the one action done here: it calls the API and then refreshes the
 * whole adapter. Two pieces of state outlive a single bind: lastVideoPlay keeps one inline player
 * running across rows, and each entity's attachScrollPosition keeps its carousel page across
 * rebinds.
 */
package com.ralrofen.moment.ui.moments

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.data.entity.AttachmentEntity
import com.ralrofen.common.data.entity.LocationEntity
import com.ralrofen.common.data.entity.LuxyCaptionWithPicture
import com.ralrofen.common.data.entity.PreviewCaptionEntity
import com.ralrofen.common.data.entity.PreviewTimeLineBlogEntity
import com.ralrofen.common.data.entity.TimeLineEntity
import com.ralrofen.common.dialog.MoreDialog
import com.ralrofen.common.extend.load
import com.ralrofen.common.extend.support2AppName
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.MasonClickableSpan
import com.ralrofen.common.widget.ShowMoreLess
import com.ralrofen.common.widget.jzvd.JZMediaExo
import com.ralrofen.common.widget.jzvd.MsJzvdStd
import com.ralrofen.common.widget.preview.PicturePreviewDialog
import com.ralrofen.common.widget.preview.PictureWithCaptionDialog
import com.ralrofen.libs.extend.booleanResFromView
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.clicks
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.formatter
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.otherwise
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.extend.yes
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.moment.R
import com.ralrofen.moment.ui.detail.MomentVideoActivity
import java.util.Locale
import kotlin.math.min

/**
 * currentMomentType picks the picture preview: 2 opens the caption dialog, and any other value
 * opens the plain picture dialog. goDetail's Boolean is true only when the detail page is opened
 * from a preview dialog.
 */
class MomentsNormalProvider(
    private val lifecycleOwner: LifecycleOwner,
    private val goDetail: (TimeLineEntity, Boolean) -> Unit,
    private val goReport: (TimeLineEntity) -> Unit,
    private val delete: (TimeLineEntity) -> Unit,
    private val goBlock: (TimeLineEntity) -> Unit,
    private val clickTag: (TypeEntity) -> Unit,
    private val currentMomentType: Int = 0,
) : BaseItemProvider<TimeLineEntity>() {

    /**
     * The owning adapter sends entries of view type 1 to this provider.
     */
    override val itemViewType: Int = 1

    override val layoutId: Int = R.layout.item_moments

    /**
     * Read once when the provider is built. Tag matching in showTagWithContent uses this snapshot
     * of the configured hashtags.
     */
    private val tagListSource = TypeConfig.getInstance().typeHashTag.data

    /**
     * Display names matched case-insensitively against this array get a reduced header: no
     * location, no more button, and no tap to the detail page.
     */
    private val supportArray = StringUtils.getStringArray(com.ralrofen.common.R.array.support_username)

    /**
     * The player last started by a tap, shared across all rows. A tap on a different player resets
     * this one first, so at most one inline video started here keeps playing.
     */
    var lastVideoPlay: MsJzvdStd? = null
    var lastVideoPlayPosition = -1

    /**
     * Every bind sets each view's visibility and click listener again, because recycled holders
     * still carry the previous entity's state.
     */
    override fun convert(helper: BaseViewHolder, item: TimeLineEntity) {
        initMomentHeader(helper, item)
        initMomentContent(helper, item)
        initMomentsPhotos(helper, item)
        initMomentsLike(helper, item)
        initMomentsComment(helper, item)
        initMomentVideo(helper, item)
        // A result containing "just now!" is shown unchanged. Any other result gets " ago"
        // appended.
        var time = DateUtils.getBeforeTime(item.timelineDate.toLong())
        if (!time.contains("just now!")) {
            time += " ago"
        }
        helper.getView<TextView>(R.id.tv_time).text = time
        // A tap anywhere else on the row opens the detail page with the flag false.
        helper.itemView.click { goDetail.invoke(item, false) }
    }

    /**
     * Full screen does not resize in place. It starts MomentVideoActivity with the whole entity
     * serialized to JSON under "key_moment_entity".
     */
    private fun initMomentVideo(helper: BaseViewHolder, item: TimeLineEntity) {
        val ivVideoPreview = helper.getView<ImageView>(R.id.ivVideoPreview)
        val clVideo = helper.getView<ConstraintLayout>(R.id.clVideo)
        val videoDuration = helper.getView<TextView>(R.id.videoDuration)
        val videoView = helper.getView<MsJzvdStd>(R.id.videoView)
        videoView.canFullScreen {
            context.startActivity(
                Intent(context, MomentVideoActivity::class.java)
                    .putExtra("key_moment_entity", JsonUtil.toJson(item))
            )
        }
        // Only type "18" with at least one attachment shows the player, and it uses the first
        // attachment. initMomentsPhotos skips type "18", so a row never shows both the video and
        // the photo carousel.
        if (item.attachments.isNotEmpty() && item.timelineType == "18") {
            clVideo.visible()
            val attachmentEntity = item.attachments[0]
            ivVideoPreview.load(attachmentEntity.cover?.url, "option_normal")
            // "h,1:1" sets the preview's height from its width, giving a square frame whatever
            // size the cover has.
            val constraintSet = ConstraintSet()
            constraintSet.clone(clVideo)
            constraintSet.setDimensionRatio(R.id.ivVideoPreview, "h,1:1")
            constraintSet.applyTo(clVideo)

            // The duration label uses INVISIBLE rather than GONE, so the layout keeps its space
            // when the duration is hidden.
            attachmentEntity.video?.apply {
                if (isShowDuration) {
                    videoDuration.visibility = View.VISIBLE
                    videoDuration.text = reformatDuration
                } else {
                    videoDuration.visibility = View.INVISIBLE
                }
            }

            videoView.pauseProgressWhenDown = false
            // The player receives the first attachment's video URL, an empty title, screen 0 and
            // the ExoPlayer-backed JZMediaExo engine. The poster is loaded separately from the
            // cover URL.
            videoView.setUp(
                item.attachments.first().video!!.url,
                "",
                0,
                JZMediaExo::class.java
            )
            //load cover image
            Glide.with(videoView.context)
                .load(item.attachments.first().cover?.url)
                .into(videoView.posterImageView)
        } else {
            clVideo.gone()
        }
        // Another player is reset only when it is a different view instance. A recycled row that
        // reuses the same player view simply starts it again.
        clVideo.click {
            // stop the previously playing video before starting this one
            if (lastVideoPlay != null && lastVideoPlay != videoView) {
                lastVideoPlay?.reset()
            }
            videoView.startVideo()
            lastVideoPlay = videoView
            lastVideoPlayPosition = helper.layoutPosition
        }
    }

    private fun initMomentHeader(helper: BaseViewHolder, item: TimeLineEntity) {
        val tvUserName = helper.getView<TextView>(R.id.tv_name)
        val tvLocation = helper.getView<TextView>(R.id.tv_location)
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        val ibMore = helper.getView<ImageButton>(R.id.ib_more)

        // Hidden entities always show the default avatar. The same drawable serves as placeholder
        // and error image, and cropInfo is passed so the loader can crop the avatar.
        ivAvatar.load(
            if (item.needHidden()) com.ralrofen.common.R.drawable.default_avatar else item.avatar, "option_circle", false,
            placeholder = com.ralrofen.common.R.drawable.default_avatar,
            errorHolder = com.ralrofen.common.R.drawable.default_avatar,
            cropInfoEntity = item.cropInfo
        )

        // deleteSugar and support2AppName run before display. The optional uppercase applies only
        // to the shown text, so the support check below compares against the name before
        // uppercasing.
        val userName = com.ralrofen.common.util.StringUtils.deleteSugar(item.username).support2AppName()
        tvUserName.text =
            if (tvUserName.booleanResFromView(com.ralrofen.common.R.bool.username_need_cap)) userName.uppercase(Locale.ROOT) else userName

        val isSupport = supportArray.any { it.equals(userName, true) }
        tvLocation.text = LocationEntity(
            item.city, country = item.country, state = item.state, countCode = item.countCode, stateAbbr = item.stateAbbr
        ).toDotAddress()

        tvLocation.visible(!isSupport)
        ibMore.visible(!isSupport)

        ibMore.click { showBottomDialog(item, ibMore.context) }
        // Name, location and avatar share one listener. For support accounts the listener is still
        // set but does nothing.
        listOf(tvUserName, tvLocation, ivAvatar).clicks {
            if (!isSupport) goDetail.invoke(item, false)
        }
    }

    /**
     * The when block picks an optional heading (typeDes) and whether the body is visible (des).
     * The body text itself always comes from timelineDes.
     */
    private fun initMomentContent(helper: BaseViewHolder, item: TimeLineEntity) {
        val tvTypeDesc = helper.getView<TextView>(R.id.type_desc)
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        var typeDes = ""
        var des = ""
        when (item.timelineType) {
            "1" -> typeDes = "joined on " + DateUtils.timeStampToString(item.timelineDate.toLong() * 1000)
            "2" ->
                typeDes = item.timelineDes
            "3", "4", "12" -> {
                typeDes = item.timelineTypeDes
                des = item.timelineDes
            }
            "5" -> des = item.timelineDes
            "6", "7", "9", "18" -> {
                typeDes = item.timelineTypeDes
                des = item.timelineDes
            }
            else -> des = item.timelineDes
        }
        // The heading line is shown only when the chosen type produced text. Types "5" and unknown
        // types never have a heading.
        if (typeDes.isNotEmpty()) {
            tvTypeDesc.visible()
            tvTypeDesc.text = typeDes
        } else {
            tvTypeDesc.gone()
        }
        // For types "1" and "2" des stays empty, so the body is hidden even though its text is
        // still set below.
        tvContent.visible(des.isNotEmpty())
        // The body collapses to 4 lines with a clickable more/less toggle.
        val showMore = ShowMoreLess.Builder(context).textLines(4).setIsClickable(true).build()
        // Rows with hashtags get clickable tags and a "more" that does not open the detail page.
        // Rows without hashtags get no tag handling, and "more" opens the detail page.
        showMore.addShowMoreLess(
            tvContent,
            filterContent(item.timelineDes).trim(),
            tagClick = if (item.hashtags.isNullOrEmpty()) null else { span -> showTagWithContent(item, tvContent, span) },
            moreClick = if (item.hashtags.isNotEmpty()) null else { _, _ -> goDetail.invoke(item, false) },
        )
    }

    /**
     * Replaces each key of the configured map with its value, in the map's iteration order, on the
     * running text. An earlier value that contains a later key is replaced again. For example,
     * {"#a" -> "#b"} turns "hi #a" into "hi #b".
     */
    private fun filterContent(content: String): String {
        val map = TypeConfig.getInstance().hashtagReplaceMap
        var text = content
        for (s in map.entries) {
            if (text.contains(s.key)) {
                text = text.replace(s.key, s.value)
            }
        }
        return text
    }

    /**
     * Decorates the SpannableString that ShowMoreLess passes in. Tag ids are deduplicated, then
     * resolved against tagListSource by comparing key.toString() with the id. Ids with no
     * configured entry are dropped.
     */
    private fun showTagWithContent(item: TimeLineEntity, textView: TextView, spanString: SpannableString) {
        try {
            val text = spanString.toString()
            val tagList = item.hashtags.distinctBy { it.id }
            val showList = tagList.let { TagList ->
                mutableListOf<TypeEntity>().apply {
                    TagList.forEach { tag ->
                        tagListSource.firstOrNull { it.key.toString() == tag.id }?.let { add(it) }
                    }
                }
            }
            // Every occurrence of a tag's display value gets its own span. For "#fun and #fun",
            // count is 2 and the spans cover [0,4) and [9,13), each calling clickTag with that
            // TypeEntity.
            showList.forEach { typeEntity ->
                if (text.isNotEmpty() && text.contains(typeEntity.value)) {
                    // 获取标签的数量
                    val count = com.ralrofen.common.util.StringUtils.getStringCount(text, typeEntity.value)
                    if (count > 0) {
                        var startIndex = 0
                        for (j in 0 until count) {
                            // The search restarts after the previous match, so occurrences are
                            // found left to right without overlapping.
                            startIndex = text.indexOf(typeEntity.value, startIndex)
                            // 设置单个span
                            val color = context.color(com.ralrofen.common.R.color.text_theme)
                            spanString.setSpan(
                                MasonClickableSpan(color, false, false, click = { clickTag.invoke(typeEntity) }),
                                startIndex,
                                startIndex + typeEntity.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            startIndex += typeEntity.value.length
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Attachments of any type except "18" show as a horizontal one-page-at-a-time carousel with a
     * "page/total" label.
     */
    private fun initMomentsPhotos(helper: BaseViewHolder, item: TimeLineEntity) {
        val rvPhotos = helper.getView<RecyclerView>(R.id.photos)
        val tvPhotoNum = helper.getView<TextView>(R.id.photo_num)

        if (item.attachments.isNotEmpty() && item.timelineType != "18") {
            // A stored page greater than the attachment count falls back to the first page.
            if (item.attachScrollPosition > item.attachments.size) item.attachScrollPosition = 0
            // The label is 1-based. With attachScrollPosition 0 and 3 attachments it reads "1/3",
            // and it is visible only when there is more than one attachment.
            tvPhotoNum.text = "${item.attachScrollPosition + 1}/${item.attachments.size}"

            rvPhotos.visible()
            if (item.attachments.size > 1) {
                tvPhotoNum.visible()
            } else {
                tvPhotoNum.gone()
            }

            // A new layout manager and adapter are created on every bind, so nothing from the
            // previous entity's carousel is reused.
            rvPhotos.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // SnapHelper.attachToRecyclerView throws if a fling listener is already set. A
            // recycled RecyclerView still holds the previous bind's fling and scroll listeners,
            // so they are cleared first.
            rvPhotos.onFlingListener = null
            rvPhotos.clearOnScrollListeners()
            PagerSnapHelper().attachToRecyclerView(rvPhotos)
            val pagerAdapter = MomentItemPicturePagerAdapter(item.attachments.size, item.timelineType)
            pagerAdapter.apply {
                setNewInstance(item.attachments.toMutableList())
                notifyDataSetChanged()
                // Tapping a picture opens the preview dialog at that picture's index.
                setOnItemClickListener { _, _, position ->
                    showPreviewDialog(position, item)
                }
            }
            rvPhotos.adapter = pagerAdapter
            rvPhotos.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                        // The label shows the first fully visible page, and the page is saved so a
                        // later bind can scroll back to it.
                        tvPhotoNum.text = "${position + 1}/${recyclerView.adapter?.itemCount}"
                        // Goes through the view tag rather than the captured item. The tag points
                        // at the entity bound now.
                        recyclerView.tag.takeIf { it is TimeLineEntity }?.let { (it as TimeLineEntity).attachScrollPosition = position }
                    }
                },
            )
            // The saved page is restored first, and then the tag is set. The scroll callback runs
            // during a later layout pass, by which time the tag holds this entity.
            rvPhotos.scrollToPosition(item.attachScrollPosition)
            rvPhotos.tag = item
        } else {
            // A row without a carousel also clears its saved page, so the page does not carry over
            // to a later bind.
            rvPhotos.gone()
            tvPhotoNum.gone()
            item.attachScrollPosition = 0
        }

    }

    /**
     * fromMe compares the entity's userId with the signed-in user's. Both dialogs take the same
     * five callbacks in this order: report, delete, like, detail (flag true) and block.
     */
    private fun showPreviewDialog(position: Int, item: TimeLineEntity) {
        val fromMe = item.userId == UserManager.getInstance().getUser()?.userId
        val dialog = if (currentMomentType == 2) {
            // The caption variant passes each attachment's hashtags, size and URL. The plain
            // variant passes only the URL list, plus the lifecycleOwner.
            PictureWithCaptionDialog(
                context,
                PreviewCaptionEntity(
                    item.timelineId,
                    item.attachments.map { info ->
                        LuxyCaptionWithPicture(
                            data = info.hashtags!!,
                            height = info.height,
                            width = info.width,
                            url = info.url,
                            fromMe = fromMe,
                        )
                    },
                    item.liked,
                    item.userId,
                ),
                position,
                { goReport.invoke(item) },
                { delete.invoke(item) },
                { like(item) },
                { goDetail.invoke(item, true) },
                { goBlock.invoke(item) },
                false,
            )
        } else {
            PicturePreviewDialog(
                context,
                lifecycleOwner,
                PreviewTimeLineBlogEntity(
                    item.timelineId,
                    item.attachments.map { attachmentEntity ->
                        attachmentEntity.url
                    },
                    item.liked,
                    item.userId,
                ),
                position,
                { goReport.invoke(item) },
                { delete.invoke(item) },
                { like(item) },
                { goDetail.invoke(item, true) },
                { goBlock.invoke(item) },
            )
        }
        dialog.show()
    }

    private fun initMomentsLike(helper: BaseViewHolder, item: TimeLineEntity) {
        val ivLike = helper.getView<ImageView>(R.id.iv_heart)
        val tvLike = helper.getView<TextView>(R.id.tv_like_count)
        // The heart's selected state reflects liked == 1. Any other value shows it unselected.
        ivLike.isSelected = item.liked == 1

        ivLike.click { like(item) }

        // A zero or negative count hides the number with INVISIBLE, keeping the heart's position
        // steady.
        if (item.likedCnt < 1) {
            tvLike.invisible()
        } else {
            tvLike.text = item.likedCnt.formatter()
            tvLike.visible()
        }
    }

    /** Likes or unlikes the moment on the server, as its detail page does; then rebinds every row. */
    private fun like(item: TimeLineEntity) {
        // The liked state is captured before the request, so success flips it from the state at
        // tap time. liked=1 with likedCnt=5 becomes liked=0 with likedCnt=4.
        val liked = item.liked == 1
        (if (liked) ApiService.api.cancelLikeTimeline(item.timelineId) else ApiService.api.likeTimeline(item.timelineId))
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(lifecycleOwner, onSuccess = {
                item.liked = if (liked) 0 else 1
                item.likedCnt += if (liked) -1 else 1
                getAdapter()?.notifyDataSetChanged()
            }))
    }

    /**
     * Shows at most the first two loaded comments. The badge uses the server total commentsCount,
     * which is independent of how many comments were loaded.
     */
    private fun initMomentsComment(helper: BaseViewHolder, item: TimeLineEntity) {
        val tvComment1 = helper.getView<TextView>(R.id.tv_comment1)
        val tvComment2 = helper.getView<TextView>(R.id.tv_comment2)
        val tvViewMoreComments = helper.getView<TextView>(R.id.tv_view_more_comments)
        val tvCommentCount = helper.getView<TextView>(R.id.tv_comment_count)

        // With 5 loaded comments size is 2, and with 1 only the first line is shown. Text is
        // written only for indexes below size.
        val size = min(item.comments.size, 2)
        for (i in 0 until size) {
            val comment = item.comments[i]
            val span =
                getSpan(com.ralrofen.common.util.StringUtils.deleteSugar(comment.username) + ":", comment.commentContent)
            when (i) {
                0 -> {
                    tvComment1.text = span
                }
                1 -> {
                    tvComment2.text = span
                }
            }
        }
        if (size > 0) {
            if (size == 1) {
                tvComment1.visible()
                tvComment2.gone()
            }
            if (size == 2) {
                tvComment1.visible()
                tvComment2.visible()
            }
        } else {
            tvComment1.gone()
            tvComment2.gone()
        }
        if (item.commentsCount < 1) {
            tvCommentCount.gone()
        } else {
            tvCommentCount.text = item.commentsCount.formatter()
            tvCommentCount.visible()
        }

        // "View more" depends on the loaded list having more than two entries, not on
        // commentsCount.
        tvViewMoreComments.visible(item.comments.size > 2)
        helper.getView<ImageView>(R.id.iv_message).click{
            goDetail.invoke(item, false)
        }
    }

    /**
     * Produces "name:" followed by two spaces and the comment. The span covers only the name part;
     * for "ab:" that is [0,3). It only switches the typeface to mm_hind_regular, and its click
     * does nothing.
     */
    private fun getSpan(commentUserName: String, commentContent: String): SpannableStringBuilder {
        val span = SpannableStringBuilder(commentUserName + "  " + commentContent)
        span.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = ResourcesCompat.getFont(context.applicationContext, com.ralrofen.common.R.font.mm_hind_regular)
            }

            override fun onClick(widget: View) {

            }
        }, 0, commentUserName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        return span
    }

    /**
     * The sheet depends on who owns the moment: the owner gets a delete entry, and anyone else
     * gets block and report. A cancel button is added before the sheet is built and shown.
     */
    private fun showBottomDialog(item: TimeLineEntity, context: Context) {
        val fromMe = item.userId == UserManager.getInstance().getUser()?.userId
        val builder = MoreDialog.Builder(context)
        fromMe.yes {
            builder.addDeleteItem {
                delete.invoke(item)
            }
        }.otherwise {
            builder.addBlockItem {
                goBlock.invoke(item)
            }
            builder.addReportItem {
                goReport.invoke(item)
            }
        }
            .cancelButton()
            .build()
            .show()
    }

    /**
     * The adapter behind each row's photo carousel, created new on every bind with that row's
     * attachments.
     */
    inner class MomentItemPicturePagerAdapter(private val totalCount: Int, private val timelineType: String) :
        BaseQuickAdapter<AttachmentEntity, BaseViewHolder>(R.layout.item_moment_picture) {
        override fun getDefItemCount(): Int {
            return super.getDefItemCount()
        }

        override fun convert(helper: BaseViewHolder, item: AttachmentEntity) {
            val iv = helper.getView<ImageView>(R.id.iv)
            val llBg = helper.getView<LinearLayout>(R.id.llBg)
            // The background strip under a picture appears only for type "30" attachments that
            // carry hashtags. Every other case hides it.
            if (timelineType == "30") {
                if (item.hashtags.isNullOrEmpty()) {
                    llBg.gone()
                } else {
                    llBg.visible()
                }
            } else {
                llBg.gone()
            }
            // Pictures load with the "option_normal" option and each attachment's own crop info.
            iv.load(item.url, "option_normal", cropInfoEntity = item.cropInfo)
        }
    }

}
