/*
 * Binds a my-likes row by running ContactLikeMeAdapter's binding and then adjusting two views. The
 * like button is swapped to the wink icon and shown only when canWink is 1 and the user has
 * neither blocked me nor hidden their profile. The new tip is hidden on every row.
 */
package com.ralrofen.contact.ui.like.adapter

import android.widget.ImageButton
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.contact.R
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.visible

/**
 * @Desc  我的喜欢列表适配器
 */
class CommonMyLikesAdapter(val winkUser: (ListUserEntity) -> Unit, val goChat: (ListUserEntity) -> Unit) : ContactLikeMeAdapter(winkUser, goChat) {


    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
        super.convert(helper, item)
        val new = helper.getView<TextView>(R.id.tv_new_tip)
        val ibLike = helper.getView<ImageButton>(R.id.ib_like)
        ibLike.setImageResource(com.ralrofen.common.R.drawable.icon_liked_wink)
        if (item.canWink == 1) {
            if (!item.isBlockedMe() && !item.isHideProfile()) {
                ibLike.visible()
            } else {
                ibLike.invisible()
            }
        } else {
            // invisible rather than gone, so the row layout keeps the button's space.
            ibLike.invisible()
        }
        // Overrides whatever the parent binding set for the new tip.
        new.visible(false)
    }

    override fun toString(): String {
        return "MyLikesAdapter(owner=${super.toString()})"
    }

    /**
     * Same override as in CommonMatchAdapter, returning false for every row.
     */
    override fun noGoldHideInfo() = false
}
