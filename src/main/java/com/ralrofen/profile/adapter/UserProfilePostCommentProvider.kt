/*
 * Renders the comment block from state the adapter sets beforehand: the comment list, the total
 * count and the page it was opened from. convert writes the count title, picks the first comment
 * that may be shown, switches the footer between viewing and leaving a comment, and fills the
 * latest-comment views only when one was found.
 */
package com.ralrofen.profile.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.extend.OPTION_CIRCLE
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

/**
 * The comments on a profile: how many, the latest one shown (a comment its owner hid is left
 * out), and the way to all of them (llViewCommentProfile, handled by the adapter).
 */
class UserProfilePostCommentProvider : BaseItemProvider<Any>() {

    override val itemViewType: Int = UserProfileBaseAdapter.TYPE_POST_COMMENT.toInt()

    override val layoutId: Int = R.layout.item_profile_post_comment

    private var comments: List<ProfileCommentEntity> = emptyList()
    private var number = 0
    private var pageFrom: String? = null

    fun setCommentEntityList(list: List<ProfileCommentEntity>?) {
        comments = list.orEmpty()
    }

    fun setProfileCommentNumber(number: Int) {
        this.number = number
    }

    fun setPageFrom(pageFrom: String?) {
        this.pageFrom = pageFrom
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        helper.getView<TextView>(R.id.tv_label_comments).text = string(R.string.profile_comments_title, number)
        // A comment with commentStatus 1 is skipped unless isSelf is true; with [status 1 by
        // another member, status 0] the second is shown.
        val last = comments.firstOrNull { it.commentStatus != 1 || it.isSelf() }
        helper.getView<android.view.View>(R.id.ll_last_comment).visible(last != null)
        helper.getView<TextView>(R.id.tv_view_comments)
            .setText(if (number > 0) R.string.profile_view_comments else R.string.profile_leave_comment)
        last ?: return
        helper.getView<ImageView>(R.id.iv_comment_avatar).load(last.avatar, OPTION_CIRCLE)
        helper.getView<TextView>(R.id.tv_comment_name).text = last.username
        // text is preferred; an empty text falls back to comment.
        helper.getView<TextView>(R.id.tv_comment_text).text = last.text.ifEmpty { last.comment }
    }
}
