/*
 * Shows the user's body-shape story and its photos in one row of a profile list. The user comes
 * from the owning UserProfileBaseAdapter. When the processed story text is not empty, the text
 * goes into an ExpandableTextView and the attachments fill a three-column GridLayout once the grid
 * has been laid out. Tapping a photo builds a photo list from all attachments and routes to the
 * photo browser at the tapped index. When the text is empty, the row is collapsed by setting its
 * height to 0.
 */
package com.ralrofen.profile.adapter

import android.view.ViewGroup.LayoutParams
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.router.go
import com.ralrofen.common.widget.ExpandableTextView
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.replaceBlankLeaveOne
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

class UserProfileBodyShapeProvider : BaseItemProvider<Any>() {

    override val itemViewType: Int = "20".toInt()

    @LayoutRes
    override val layoutId: Int = R.layout.item_profile_body_shape

    override fun convert(helper: BaseViewHolder, item: Any) {
        // The cast throws ClassCastException if this provider is registered on an adapter of
        // another type.
        val user = (getAdapter() as UserProfileBaseAdapter).user
        val tvContent = helper.getView<ExpandableTextView>(R.id.tv_content_body_shape)
        val gridPhotos = helper.getView<GridLayout>(R.id.grid_photos)
        val content = user.bodyShapeStory.content.replaceBlankLeaveOne("\n")
        if (content.isNotEmpty()) {
            // Holders are reused, so a row collapsed to height 0 by an earlier bind must be
            // restored to wrap content here, or it would stay invisible.
            helper.itemView.layoutParams.height = LayoutParams.WRAP_CONTENT
            tvContent.setOriginalText(content)

            if (user.bodyShapeStory.attachments.isEmpty()) {
                gridPhotos.gone()
            } else {
                gridPhotos.visible()
                // Posting defers initPhotos until the grid has been through layout, because
                // initPhotos sizes the images from gridPhotos.width.
                gridPhotos.post {
                    initPhotos(gridPhotos,user)
                }
            }
        } else {
            helper.itemView.layoutParams.height = 0
        }
    }

    /**
     * 初始化照片
     */
    private fun initPhotos(gridPhotos: GridLayout,userEntity: UserEntity) {
        // Clearing old children keeps a rebind from adding a second set of images to the grid.
        if (gridPhotos.childCount != 0) {
            gridPhotos.removeAllViews()
        }
        val margin = 16.dp2Px()
        // Three images per row. For example, with a 900 px grid and a margin of 48 px, 900 / 3 -
        // 36 = 264, and three images plus two right margins use 888 px.
        val imgSize = gridPhotos.width / 3 - (margin * 0.75).toInt()
        userEntity.bodyShapeStory.attachments.forEachIndexed { index, attachment ->
            val pos = index + 1
            val params = LinearLayout.LayoutParams(imgSize, imgSize)
            params.topMargin = margin
            val imgChat = ImageView(context)
            // pos is 1-based, so indexes 2, 5, 8 and so on end a row and get no right margin.
            if (pos % 3 == 0) {
                params.rightMargin = 0    // 去除最后一个
            } else {
                params.rightMargin = margin
            }
            imgChat.layoutParams = params

            imgChat.click {
                previewPhoto(index,userEntity)
            }
            imgChat.load(attachment.url)
            gridPhotos.addView(imgChat)
        }
    }

    private fun previewPhoto(index: Int, userEntity: UserEntity) {
        // The list is rebuilt from the attachments each time a photo is tapped.
        val photos = arrayListOf<PhotoEntity>()
        userEntity.bodyShapeStory.attachments.forEach {
            photos.add(PhotoEntity(url = it.url))
        }
        go("/common/photoBrowser") {
            withSerializable("photos", photos)
            // forEachIndexed never yields a negative index, so the tapped index is passed through
            // unchanged.
            withInt("index", if (index >= 0) index else 0)
            withSerializable("user_entity", userEntity)
            withBoolean("is_preview", true)
        }
    }
}
