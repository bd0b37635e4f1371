/*
 * Draws a horizontal strip of profile video covers inside one row of the profile's multi-type
 * list. convert reads the mutable videos property at bind time. When the list is empty it hides
 * the strip. Otherwise it builds a new child adapter, forwards child clicks to itemVideoClick with
 * the video and its position, resets the dividers and logs an analytics event. The inner child
 * adapter only loads each cover image.
 */
package com.ralrofen.profile.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.addLinearItemDecoration
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R
import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.ImageView

class UserProfileVideosProvider(
    var videos: List<ProfileVideoEntity>? = null,
    private val itemVideoClick: (video: ProfileVideoEntity, position: Int) -> Unit
) : BaseItemProvider<Any>() {

    /**
     * The multi-type adapter sends items of view type 13 to this provider.
     */
    override val itemViewType: Int = "13".toInt()

    override val layoutId: Int = R.layout.item_profile_videos

    override fun convert(helper: BaseViewHolder, item: Any) {
        val recycler = helper.getView<RecyclerView>(R.id.recycler)

        if (videos.isNullOrEmpty()) {
            recycler.visible(false)
        } else {
            recycler.visible()
            // The layout manager is created only once, because a reused holder keeps its
            // RecyclerView.
            if (recycler.layoutManager == null) {
                recycler.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }
            // A new child adapter is made on each bind, so the click listener reads positions from
            // the list currently shown.
            val childAdapter = ItemUserProfileVideoChildAdapter()
            childAdapter.setOnItemClickListener { _, _, position ->
                itemVideoClick.invoke(
                    childAdapter.getItem(position),
                    position
                )
            }
            childAdapter.setList(videos)
            recycler.adapter = childAdapter
            // Removes the old decorations first, or each rebind would stack another 8dp divider.
            while (recycler.itemDecorationCount > 0) {
                recycler.removeItemDecorationAt(0)
            }
            recycler.addLinearItemDecoration(
                horizontal = true,
                dividerThickness = 8.dp2Px(),
                firstDivider = true,
                lastDivider = true
            )

            // This is logged on every bind that has videos, so rebinding the row logs the event
            // again.
            AnalysisHelper.logEvent("User_Profile_Video_View")
        }
    }

    inner class ItemUserProfileVideoChildAdapter :
        BaseQuickAdapter<ProfileVideoEntity, BaseViewHolder>(R.layout.item_profile_video_item) {

        /**
         * Only coverUrl is shown. Clicks are handled by the listener set in convert.
         */
        override fun convert(holder: BaseViewHolder, item: ProfileVideoEntity) {
            holder.getView<ImageView>(R.id.iv).load(item.coverUrl)
        }
    }
}
