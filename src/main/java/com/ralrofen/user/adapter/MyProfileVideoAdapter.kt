/*
 * Binds each profile video entry into a grid cell. An entry with an empty coverUrl shows the add
 * slot and hides the mask. A non-empty one hides the add slot, shows the mask and loads the cover
 * with 4dp rounded corners.
 */
package com.ralrofen.user.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.user.R

/**
 * The data is copied with toMutableList, so later changes to the caller's list do not reach the
 * adapter.
 */
class MyProfileVideoAdapter(layoutResId: Int, data: List<ProfileVideoEntity>):
    BaseQuickAdapter<ProfileVideoEntity, BaseViewHolder>(layoutResId, data.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: ProfileVideoEntity) {
        holder.setGone(R.id.fl_add, item.coverUrl.isNotEmpty())
        holder.setGone(R.id.flMask, item.coverUrl.isEmpty())
        if(item.coverUrl.isNotEmpty()){
            val imgUrl = item.coverUrl
            val imgVideoCover = holder.getView<ImageView>(R.id.imgVideoCover)
            imgVideoCover.load(imgUrl, roundingRadius = 4.dp2Px())
        }
    }

}
