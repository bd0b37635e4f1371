/*
 * Fills a fixed six-cell photo grid for profile editing. Cells past the end of the given list show
 * an add placeholder. Other cells load their photo with 4dp rounded corners and show a primary
 * marker when the photo is the avatar. Only the last filled cell may show a count text, built from
 * the logged-in user's photos and private album read from UserManager. Any filled cell without
 * that text shows a bottom mask when its photo's status is 0. Every cell reports clicks by
 * position through itemClick, and the count text is held in one field shared by all binds.
 */
package com.ralrofen.user.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.UIHelper
import com.ralrofen.user.R

class EditPhotoAdapter(
    val context: Context,
    private val photoList: List<PhotoEntity>,
    private var itemClick: (position: Int) -> Unit = {}
) : RecyclerView.Adapter<EditPhotoAdapter.EditPhotoViewHolder>() {

    companion object {
        const val SHOW_PHOTO_COUNT = 6//6个图片（头像+普通照片）
        private const val SHOW_PHOTO_COUNT_MORE_THAN_ONE = 7//超过一张的图片数
    }

    private var photoCountString: String = ""
    override fun onBindViewHolder(holder: EditPhotoViewHolder, position: Int) {
        // The listener is set again on every bind, so a recycled holder reports the position it is
        // bound to now, including the add cells.
        holder.clRoot.click { itemClick.invoke(position) }
        if (position >= photoList.size) {//空照片
            holder.flAdd.visible()
            holder.ivPhoto.gone()
        } else {
            holder.flAdd.gone()
            holder.ivPhoto.visible()
            val item = photoList[position]
            holder.ivPhoto.load(
                item.url,
                roundingRadius = dp2Px(4),
                cropInfoEntity = item.cropInfo
            )

            if (item.avatar) {//首图显示primary
                holder.gpPrimary.visible()
            } else {
                holder.gpPrimary.gone()
            }
            showPhotoCount(holder, position)
        }
    }

    private fun showPhotoCount(holder: EditPhotoViewHolder, position: Int) {
        // Only the last filled cell carries the count text; every other cell hides it and clears
        // the shared field.
        if (position == photoList.size - 1) {
            val photos = UserManager.instance.user?.photos
            val privateAlbum = UserManager.instance.user?.privateAlbum
            // The check uses the user's photo list from UserManager, not photoList. For example, 6
            // photos and 3 private ones give 9 in total and 3 over the limit. Since 6 is not 7,
            // the all-photo string is formatted with 3.
            if (photos!!.size >= SHOW_PHOTO_COUNT) {
                val allPhotoSize = photos.size + (privateAlbum?.size ?: 0)
                val needBlurSize = allPhotoSize - SHOW_PHOTO_COUNT
                if (needBlurSize > 0) {
                    photoCountString =
                        if (photos.size == SHOW_PHOTO_COUNT_MORE_THAN_ONE) context.getString(R.string.tips_single_photo_count)
                            .format(needBlurSize) else context.getString(R.string.tips_all_photo_count)
                            .format(needBlurSize)
                }
            } else {
                // With fewer than six photos, only the private album is counted. For example, 2
                // private photos use the plural string formatted with 2, 1 uses the single string,
                // and 0 leaves the text empty.
                photoCountString = if (privateAlbum!!.size > 1) context.getString(R.string.tips_private_count).format(privateAlbum.size)
                else if (privateAlbum.size == 1) context.getString(R.string.tips_single_private_count).format(privateAlbum.size) else ""
            }

            if (TextUtils.isEmpty(photoCountString)) holder.tvCenter.gone()
            else {
                holder.tvCenter.visible()
                holder.tvCenter.text = photoCountString
            }
        } else {
            holder.tvCenter.gone()
            photoCountString = ""
        }

        // The bottom mask and the count text never show together. The mask appears only when the
        // text is hidden and the photo's status is 0.
        if (holder.tvCenter.isGone) {
            if (photoList[position].status == 0) {
                holder.llMaskBottom.visible()
            } else {
                holder.llMaskBottom.gone()
            }
        } else {
            holder.llMaskBottom.gone()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditPhotoViewHolder {
        val view = UIHelper.inflate(context, R.layout.item_edit_profile_photos_album)
        // -1 is MATCH_PARENT for the width; -2 wraps the height, so a row is as tall as its cells,
        // not as the list (the grid's rows show at once).
        view.layoutParams = LinearLayout.LayoutParams(-1, -2)
        return EditPhotoViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The grid always has six cells, whatever the list size. Positions from photoList.size up
        // to 5 become add cells.
        return SHOW_PHOTO_COUNT
    }

    // Looks up each child view once when the holder is created, so binds reuse them.
    class EditPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ivPhoto: ImageView = itemView.findViewById(R.id.iv_photo)
        var tvCenter: TextView = itemView.findViewById(R.id.tv_center)
        var llMaskBottom: LinearLayout = itemView.findViewById(R.id.ll_mask_bottom)
        var flAdd: FrameLayout = itemView.findViewById(R.id.fl_add)
        var gpPrimary: Group = itemView.findViewById(R.id.gp_primary)
        var clRoot: ConstraintLayout = itemView.findViewById(R.id.clRoot)
    }

}
