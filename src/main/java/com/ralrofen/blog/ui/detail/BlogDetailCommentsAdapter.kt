/*
 * Binds each blog comment row: avatar, name, content, an action button that depends on who wrote
 * it, and a nested list of replies with controls to expand or hide them. Loaded replies live in
 * the comment's own `replies` list. Hiding them clears that list and resets `currentReplyPage` to
 * 1, then `setExpandText` recomputes the "more replies" label from `replyCnt` minus the replies
 * now loaded. Taps on a nested reply either open its author's profile or go to the `deleteReply`
 * callback from the constructor. The loading check runs last in `convert`, so it overrides the
 * visibility set before it.
 */
package com.ralrofen.blog.ui.detail

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.blog.R
import com.ralrofen.common.data.entity.BlogCommentEntity
import com.ralrofen.common.data.entity.BlogReplyEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.router.goProfile
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.addLinearItemDecoration
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible

/**
 * `deleteReply` receives the tapped reply when its delete button is pressed; this adapter does not
 * remove the reply from any list itself.
 */
class BlogDetailCommentsAdapter(
    private val deleteReply: (BlogReplyEntity) -> Unit
) : BaseQuickAdapter<BlogCommentEntity, BaseViewHolder>(R.layout.item_blog_detail_comment) {

    // The adapter's data setter is internal to the library; the reply list is shared, not copied
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun convert(holder: BaseViewHolder, item: BlogCommentEntity) {
        val ivAvatar = holder.getView<ImageView>(R.id.ivAvatar)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvContent = holder.getView<TextView>(R.id.tv_item_detail_comment_content)
        val ibMore = holder.getView<ImageButton>(R.id.ibMore)
        val tvReply  = holder.getView<TextView>(R.id.tvReply)
        val tvExpand = holder.getView<TextView>(R.id.tvExpand)
        val tvHideReplies = holder.getView<TextView>(R.id.tvHideReplies)
        val recyclerReply = holder.getView<RecyclerView>(R.id.recyclerReply)
        val loadingProgress = holder.getView<ProgressBar>(R.id.loading_progress)
        val viewExpandDivider = holder.getView<View>(R.id.viewExpandDivider)
        val viewReplyDivider = holder.getView<View>(R.id.viewReplyDivider)


        // Hidden users always get the default circle drawable. Otherwise the thumbnail is used, or
        // the full avatar when the thumbnail is empty. The same drawable is also passed as the
        // last two arguments of `load`.
        val avatar = when {
            item.needHidden() -> com.ralrofen.common.R.drawable.svg_man_circle
            item.avatarThumb.isEmpty() -> item.avatar
            else -> item.avatarThumb
        }
        ivAvatar.load(
            avatar,
            "option_circle",
            false,
            com.ralrofen.common.R.drawable.svg_man_circle,
            com.ralrofen.common.R.drawable.svg_man_circle
        )

        tvName.text = StringUtils.deleteSugar(item.username)

        // Only the author of the comment sees the more button; everyone else sees the reply button
        // instead.
        if (item.isSelf()) {
            ibMore.visible()
            tvReply.invisible()
        } else {
            ibMore.invisible()
            tvReply.visible()
        }

        // When `content` is empty, `contentPending` is shown in its place.
        tvContent.text = item.content.ifEmpty {
            item.contentPending
        }

        // The listener is set again on every bind, so it acts on the current item. It drops the
        // loaded replies and resets the page to 1, so the next expand starts from the first page.
        // It hides the views directly without notifying the adapter. `setExpandText` then shows
        // the first-load wording again, for example "view more 5 replies" when `replyCnt` is 5.
        tvHideReplies.click {
            tvHideReplies.gone()
            viewReplyDivider.gone()
            recyclerReply.gone()
            item.replies.clear()
            item.currentReplyPage = 1
            setExpandText(viewExpandDivider, tvExpand, item)
        }

        setExpandText(viewExpandDivider, tvExpand, item)

        // With no loaded replies, the nested list, its divider and the hide control are all
        // hidden.
        if(item.replies.size <= 0) {
            recyclerReply.gone()
            viewReplyDivider.gone()
            tvHideReplies.gone()
        } else {
            recyclerReply.visible()
            viewReplyDivider.visible()
            tvHideReplies.visible()
            // The singular or plural label is chosen by the number of loaded replies, not by
            // `replyCnt`.
            tvHideReplies.text = if(item.replies.size == 1) {
                string(R.string.label_hide_reply)
            } else {
                string(R.string.label_hide_replies)
            }

            // A fresh nested adapter is built on each bind whenever the comment has loaded
            // replies.
            val blogDetailReplyAdapter = BlogDetailReplyAdapter()
            blogDetailReplyAdapter.setNewInstance(item.replies)
            blogDetailReplyAdapter.addChildClickViewIds(R.id.ivAvatar, R.id.tvName, R.id.ibDelete)
            // Avatar and name taps open that reply author's profile with `pageFrom` "blog". Delete
            // taps pass the reply to `deleteReply`.
            blogDetailReplyAdapter.setOnItemChildClickListener { _, view, position ->
               val data = blogDetailReplyAdapter.getItem(position)
                when(view.id) {
                    R.id.ivAvatar, R.id.tvName -> {
                        goProfile(userId = data.userId, pageFrom = "blog")
                    }
                    R.id.ibDelete -> {
                        deleteReply(blogDetailReplyAdapter.getItem(position))
                    }
                }
            }

            recyclerReply.adapter = blogDetailReplyAdapter
            recyclerReply.layoutManager = LinearLayoutManager(recyclerReply.context)
            // A recycled row keeps its item decoration, so this check stops a second 16dp divider
            // from being added on each bind.
            if(recyclerReply.itemDecorationCount <= 0) {
                recyclerReply.addLinearItemDecoration(
                    dividerThickness = 16.dp2Px()
                )
            }
        }

        // While loading, the expand text, both dividers and the hide control are hidden, whatever
        // was set above. The nested list keeps the visibility it was given earlier.
        if(item.isLoading) {
            loadingProgress.visible()
            tvExpand.gone()
            viewReplyDivider.gone()
            viewExpandDivider.gone()
            tvHideReplies.gone()
        } else {
            loadingProgress.gone()
        }
    }

    /**
     * `resId` is the number of replies not yet loaded (`replyCnt` minus `replies.size`). With
     * `replyCnt` 5 and 0 loaded, `resId` is 5, which equals `replyCnt`, so the first-load text is
     * shown with no divider. With 2 loaded, `resId` is 3 and the "more" text is shown with the
     * divider. With 5 loaded, both views are hidden. A `resId` of 1 picks the singular string, and
     * `format` fills in the count.
     */
    fun setExpandText(viewExpandDivider: View, tvExpand: TextView, item: BlogCommentEntity) {
        // A zero or negative `replyCnt` hides both the expand text and its divider.
        if (item.replyCnt <= 0) {
            tvExpand.gone()
            viewExpandDivider.gone()
        } else {
            val resId = item.replyCnt - item.replies.size
            if (resId <= 0) {
                tvExpand.gone()
                viewExpandDivider.gone()
            } else {
                tvExpand.visible()
                if(resId == item.replyCnt) {
                    viewExpandDivider.gone()//如果是第一次加载， 就不要显示分隔符
                    tvExpand.text = String.format(if(resId == 1) string(R.string.label_view_more_1_reply) else string(R.string.label_view_more_xxx_replies), resId)
                } else {
                    viewExpandDivider.visible()
                    tvExpand.text = String.format(if(resId == 1) string(R.string.label_more_1_reply) else string(R.string.label_more_xxx_replies), resId)
                }
            }
        }
    }
}
