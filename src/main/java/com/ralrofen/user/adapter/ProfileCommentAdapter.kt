/*
 * Binds comments to item_profile_comment. The More button builds a MoreDialog whose entries depend
 * on whether the profile is mine and whether the commenter is blocked. Each callback gets the row
 * position, so the host finds the comment in its own list.
 */
package com.ralrofen.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.dialog.MoreDialog
import com.ralrofen.common.extend.OPTION_CIRCLE
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.util.DateUtils
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R

/**
 * Comments on profile profId. On one's own profile a comment can be deleted (iv_delete) and hidden
 * or shown; another member's comment can be blocked / unblocked and reported. Actions get the row.
 */
class ProfileCommentAdapter(
    private val profId: Int,
    private val hideOrShow: (Int) -> Unit,
    private val blockUser: (Int) -> Unit,
    private val reportUser: (Int) -> Unit,
    private val unBlockUser: (Int) -> Unit,
) : BaseQuickAdapter<ProfileCommentEntity, BaseViewHolder>(R.layout.item_profile_comment) {
    override fun convert(holder: BaseViewHolder, item: ProfileCommentEntity) {
        val me = UserManager.getInstance().user?.userId
        // userId is a String and profId an Int, so profId is compared as text; with no cached user
        // me is null and no profile counts as mine.
        val myProfile = profId.toString() == me
        holder.getView<ImageView>(R.id.iv_avatar).load(item.avatar, OPTION_CIRCLE)
        holder.setText(R.id.tv_username, item.username)
        // The text field is shown when comment is empty.
        holder.setText(R.id.tvContent, item.comment.ifEmpty { item.text })
        holder.setText(R.id.tvCreateTime, DateUtils.getConversationTime(item.created * 1000))
        holder.setGone(R.id.iv_delete, !myProfile)
        // The More button is hidden only on comments whose userId equals mine.
        holder.setGone(R.id.ivMore, item.userId == me)
        holder.getView<ImageView>(R.id.ivMore).click {
            // The position is read at tap time, not bind time, so a row that moved after binding
            // reports its current index.
            val position = holder.bindingAdapterPosition
            MoreDialog.Builder(context).apply {
                // commentStatus 1 offers HIDE and any other value SHOW; both call hideOrShow with
                // the position.
                if (myProfile) addItem(Pair(MoreDialog.Item(com.ralrofen.common.R.drawable.ic_edit,
                    if (item.commentStatus == 1) "HIDE" else "SHOW")) { hideOrShow(position) })
                // Block or unblock, and report, appear whenever More is shown, on my profile or
                // another's.
                if (item.blocked == 1) addItem(Pair(MoreDialog.Item(com.ralrofen.common.R.drawable.ic_block, "UNBLOCK")) { unBlockUser(position) })
                else addBlockItem { blockUser(position) }
                addReportItem { reportUser(position) }
            }.cancelButton().build().show()
        }
    }
}
