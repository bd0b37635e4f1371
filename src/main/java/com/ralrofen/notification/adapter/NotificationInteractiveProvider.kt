/*
 * Fills one interactive notification row in a multi-type adapter. It shows the avatar, the
 * cleaned-up name, a message chosen by notification type, the relative time and a dot for unread
 * items. The adapter sends items of view type 0 to this provider, and each row is built from the
 * layout given below.
 */
package com.ralrofen.notification.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.Notification
import com.ralrofen.common.extend.load
import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.notification.R

class NotificationInteractiveProvider: BaseItemProvider<Notification>() {
    override var itemViewType = 0
    override val layoutId = R.layout.item_notification_interactive

    override fun convert(helper: BaseViewHolder, item: Notification) {
        val avatar = helper.getView<ImageView>(R.id.iv_avatar)
        val dot: ImageView = helper.getView(R.id.iv_dot)
        val username: TextView = helper.getView(R.id.tv_username)
        val time: TextView = helper.getView(R.id.tv_time)
        val content: TextView = helper.getView(R.id.tv_content)
        // When needHidden() is true, the default drawable is loaded instead of the user's avatar.
        // That same drawable is also used as the placeholder and the error image, and the 5dp
        // corner value is converted to pixels for this context.
        avatar.load(
            if (item.needHidden()) com.ralrofen.common.R.drawable.svg_man_circle else item.avatar,
            "option_circle", false, com.ralrofen.common.R.drawable.svg_man_circle,
            com.ralrofen.common.R.drawable.svg_man_circle, 5.dp2Px(helper.itemView.context))
        val name = StringUtils.deleteSugar(item.username)
        // The name is upper-cased only when the username_need_cap resource is true.
        username.text = if (username.boolean(com.ralrofen.common.R.bool.username_need_cap)) name.uppercase() else name
        // Types 9, 11 and 17 build the text from descr and the cleaned name, and type 17 adds the
        // blog title after a colon. Type 18 is a fixed string. Types 19 and 20 format a resource
        // string with the raw username. Any other type shows descr as is.
        content.text = when(item.type) {
            9 -> "${StringUtils.deleteSugar(item.username)} ${item.descr}"
            11 -> "${item.descr} ${StringUtils.deleteSugar(item.username)}."
            17 -> "${StringUtils.deleteSugar(item.username)} ${item.descr}: ${item.blogTitle}"
            18 -> R.string.label_like_blog.string()
            19 -> String.format(R.string.label_comment_blog.string(), item.username)
            20 -> String.format(R.string.label_reply_blog_comment.string(), item.username)
            else -> item.descr
        }
        time.text = DateUtils.getPastTimeForNotification(item.created)
        // The dot is visible only when isNew is exactly 1.
        dot.visible(item.isNew == 1)
    }
}
