/*
 * Binds each gallery album to a row showing its first picture, loaded from firstUri, and the
 * album's name.
 */
package com.ralrofen.common.activity.photo.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.data.gallery.Album
import com.ralrofen.common.extend.load

/**
 * Gallery albums: first picture and name.
 */
class AlbumAdapter : BaseQuickAdapter<Album, BaseViewHolder>(R.layout.item_album) {
    override fun convert(holder: BaseViewHolder, item: Album) {
        holder.getView<ImageView>(R.id.iv_cover).load(item.firstUri)
        holder.setText(R.id.tv_name, item.name)
    }
}
