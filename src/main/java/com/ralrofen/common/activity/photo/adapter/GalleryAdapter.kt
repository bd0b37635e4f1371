/*
 * Shows a gallery grid with three kinds of item: a camera tile, an image-folder tile and image
 * thumbnails that show whether they are selected. The delegate maps each model's type string to a
 * view type. That view type picks the layout and then the branch taken in convert. Selection is
 * read from selects only when a row is bound, so the adapter must be refreshed after selects
 * changes before the marks update.
 */
package com.ralrofen.common.activity.photo.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.common.extend.load
import com.ralrofen.common.widget.gallery.GalleryModel

class GalleryAdapter : BaseDelegateMultiAdapter<GalleryModel, BaseViewHolder>() {
    /**
     * The current selection; each image item is checked against it by truePath or by path.
     */
    var selects: List<GalleryModel> = mutableListOf()

    init {
        // Item types: 0 = camera, 1 = image, 2 = image folder
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<GalleryModel>() {
            override fun getItemType(data: List<GalleryModel>, position: Int): Int {
                // Any type string other than "camera" or "image_folder" falls through to 1 and is
                // shown as an image.
                return when (data[position].type) {
                    "camera" -> 0
                    "image_folder" -> 2
                    else -> 1
                }
            }
        })
        // Folder items (type 2) reuse the camera layout, so both bind imgTakePicture and differ
        // only in the icon set in convert.
        getMultiTypeDelegate()
            ?.addItemType(0, R.layout.item_gallery_camera)
            ?.addItemType(2, R.layout.item_gallery_camera)
            ?.addItemType(1, R.layout.item_gallery_image)
    }

    override fun convert(holder: BaseViewHolder, item: GalleryModel) {
        when (holder.itemViewType) {
            2 -> {
                val iv = holder.getView<ImageView>(R.id.imgTakePicture)
                iv.setImageResource(R.drawable.icon_folder)
            }
            0 -> {
                val iv = holder.getView<ImageView>(R.id.imgTakePicture)
                iv.setImageResource(R.drawable.take_a_photo)
            }
            else -> {
                val iv = holder.getView<ImageView>(R.id.iv_thumb)
                iv.load(item.path)
                val vMask = holder.getView<View>(R.id.v_mask)
                val ivCheck = holder.getView<ImageView>(R.id.gallery_check)
                val cbCheck = holder.getView<View>(R.id.cb_check)
                val isInSelect = isInSelect(item)
                // Both branches set all three views because holders are recycled, and a stale
                // state would otherwise carry over to another image.
                if (isInSelect) {
                    vMask.visibility = View.VISIBLE
                    ivCheck.visibility = View.VISIBLE
                    cbCheck.visibility = View.GONE
                } else {
                    vMask.visibility = View.GONE
                    ivCheck.visibility = View.GONE
                    cbCheck.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * One matching field is enough: a model whose path differs but whose truePath equals a
     * selected one still counts as selected.
     */
    private fun isInSelect(galleryModel: GalleryModel): Boolean {
        return selects.any {
            it.truePath == galleryModel.truePath || it.path == galleryModel.path
        }
    }
}
