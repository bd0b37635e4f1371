/*
 * Binds one reply row inside a comment's nested list: avatar, cleaned username, content, and a
 * delete button shown only to the reply's author. The adapter that creates this one registers the
 * avatar, name and delete views as child click targets and handles their clicks.
 */
package com.ralrofen.blog.ui.detail

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.blog.R
import com.ralrofen.common.data.entity.BlogReplyEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.visible

class BlogDetailReplyAdapter : BaseQuickAdapter<BlogReplyEntity, BaseViewHolder>(R.layout.item_blog_reply) {

    override fun convert(holder: BaseViewHolder, item: BlogReplyEntity) {
        val ivAvatar = holder.getView<ImageView>(R.id.ivAvatar)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvContent = holder.getView<TextView>(R.id.tv_item_detail_comment_content)
        val ibDelete  = holder.getView<ImageButton>(R.id.ibDelete)

        // Hidden users get the default circle drawable. Otherwise the thumbnail is used, falling
        // back to the full avatar when the thumbnail is empty. The same default drawable is passed
        // as the last two arguments.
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

        // Only the author of the reply sees the delete button; for others it is made invisible.
        if (item.isSelf()) {
            ibDelete.visible()
        } else {
            ibDelete.invisible()
        }

        // An empty `content` falls back to `contentPending`.
        tvContent.text = item.content.ifEmpty {
            item.contentPending
        }
    }
}
