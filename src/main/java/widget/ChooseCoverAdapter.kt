/*
 * Binds each Bitmap to a cover thumbnail through Glide and shows dividerGroup only on the row
 * whose position equals chooseItemPosition, which marks the chosen cover.
 */
package widget

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.visible
import com.ralrofen.record_video.R

class ChooseCoverAdapter : BaseQuickAdapter<Bitmap, BaseViewHolder>(
    R.layout.item_cover
) {

    private var imageHeight = 52.dp2Px()
    /**
     * Index of the marked cover. Changing it does not rebind any rows, so the caller has to
     * refresh them.
     */
    var chooseItemPosition = 0

    override fun convert(holder: BaseViewHolder, item: Bitmap) {
        val imageView = holder.getView<ImageView>(R.id.ivCover)
        Glide.with(imageView)
            .load(item)
            .into(imageView)
        val position = getItemPosition(item)
        holder.getView<Group>(R.id.dividerGroup).visible(position == chooseItemPosition)
    }
}
