/*
 * Tells DiffUtil how to compare two photo lists: photos match by attachId, and a matched photo
 * counts as changed when its blur, privateCount, showUpgrade, requestPrivateAccess or cropInfo
 * differ.
 */
package com.ralrofen.profile.adapter.diff

import androidx.recyclerview.widget.DiffUtil
import com.ralrofen.common.data.entity.PhotoEntity

class DiffPhotoCallback: DiffUtil.ItemCallback<PhotoEntity>() {

    override fun areItemsTheSame(oldItem: PhotoEntity, newItem: PhotoEntity): Boolean {
        return oldItem.attachId == newItem.attachId
    }

    override fun areContentsTheSame(oldItem: PhotoEntity, newItem: PhotoEntity): Boolean {
        return oldItem.attachId == newItem.attachId &&
                oldItem.blur == newItem.blur &&
                oldItem.privateCount == newItem.privateCount &&
                oldItem.showUpgrade == newItem.showUpgrade &&
                oldItem.requestPrivateAccess == newItem.requestPrivateAccess &&
                oldItem.cropInfo == newItem.cropInfo
    }

    override fun getChangePayload(oldItem: PhotoEntity, newItem: PhotoEntity): Any? {
        // Returning null gives no partial-update payload, so a changed photo is rebound in full.
        return null
    }
}
