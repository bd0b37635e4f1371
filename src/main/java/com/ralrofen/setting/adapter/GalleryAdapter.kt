package com.ralrofen.setting.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.setting.R

/**
 * The photos a report or an appeal attaches: each file path as a thumbnail with a delete mark, and
 * the "photo_placeHolder" entry as the add tile, shown while fewer than maxCount photos are chosen.
 */
class GalleryAdapter(private val maxCount: Int) : BaseDelegateMultiAdapter<String, BaseViewHolder>() {
    private var itemClick: (() -> Unit)? = null
    private var deleteClick: ((Int) -> Unit)? = null

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<String>() {
            override fun getItemType(data: List<String>, position: Int) = if (data[position] == HOLDER) TYPE_ADD else TYPE_PHOTO
        })
        getMultiTypeDelegate()
            ?.addItemType(TYPE_ADD, R.layout.item_feedback_album_add)
            ?.addItemType(TYPE_PHOTO, R.layout.item_feedback_photo)
    }

    fun setItemClick(click: () -> Unit) {
        itemClick = click
    }

    /** click gets the adapter position of the photo whose delete mark was tapped. */
    fun setDeleteClick(click: (Int) -> Unit) {
        deleteClick = click
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        if (holder.itemViewType == TYPE_ADD) {
            holder.itemView.visible(data.count { it != HOLDER } < maxCount)
            holder.itemView.click { itemClick?.invoke() }
        } else {
            holder.getView<ImageView>(R.id.thumb).load(item)
            holder.getView<ImageView>(R.id.ivDelete).click { deleteClick?.invoke(holder.bindingAdapterPosition) }
        }
    }

    private companion object {
        const val HOLDER = "photo_placeHolder"
        const val TYPE_ADD = 0
        const val TYPE_PHOTO = 1
    }
}
