/*
 * Shows the image filters as a selectable row of named thumbnails, with the first item selected at
 * the start. The display names come from FilterManager's filter pairs, and each thumbnail comes
 * from the image list at the same position. The adapter remembers the selected position itself. A
 * tap moves the highlight to the tapped row, clears the old row by rebinding it, and passes the
 * position and that filter's class to the listener. Every item except the first carries a premium
 * tag when the current user is not gold.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralrofen.user.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.visible
import com.ralrofen.user.R
import com.ralrofen.user.imageFilter.FilterManager

class PhotoFilterAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_filter, null) {
    /**
     * Read by adapter position, so it needs at least as many entries as there are filters.
     */
    private val filterImage: List<Int> = FilterManager.instance.getFilterImage()
    /**
     * Starts at 0, so the first filter is highlighted until the user taps another.
     */
    private var lastSelectPosition = 0
    /**
     * Keeps the previous selection during a click so that row can be rebound and lose its
     * highlight.
     */
    private var tempPosition = 0
    private var itemClickListener: PhotoFilterItemInterface? = null
    /**
     * Read once when the adapter is built, so a later change to the user's gold status does not
     * affect the tags.
     */
    private val isGold = UserManager.getInstance().user?.isGold == true
    private var filters: List<Pair<Class<*>, String>> = FilterManager.instance.getAllFilter()

    interface PhotoFilterItemInterface {
        fun onItemClick(position: Int, filter: Class<*>?)
    }

    init {
        // The adapter items are the filter display names
        setList(filters.map { it.second })
    }

    fun setItemClickListener(itemClickListener: PhotoFilterItemInterface) {
        this.itemClickListener = itemClickListener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvTitle = holder.getView<TextView>(R.id.tv_filter_name)
        val ivImg = holder.getView<ImageView>(R.id.iv_photo_filter_simple)
        val tagPremium = holder.getView<TextView>(R.id.tag_premium)
        tvTitle.text = item
        // Position 0 never shows the tag, and no position shows it for gold users.
        tagPremium.visible(holder.bindingAdapterPosition != 0 && isGold.not())
        ivImg.load(filterImage[holder.bindingAdapterPosition])
        // Only position 3 gets black text on its own tag background; every other tagged item uses
        // white text.
        if (holder.bindingAdapterPosition == 3) {
            tagPremium.setTextColor(Color.BLACK)
            tagPremium.setBackgroundResource(com.ralrofen.common.R.drawable.bg_profile_user_premium_tag)
        } else {
            tagPremium.setTextColor(Color.WHITE)
            tagPremium.setBackgroundResource(com.ralrofen.common.R.drawable.bg_profile_user_premium_tag_white)
        }
        // Example: with 2 selected, tapping 5 sets tempPosition to 2 and lastSelectPosition to 5,
        // then rebinds row 2 so it loses its border.
        holder.itemView.click {
            tempPosition = lastSelectPosition
            lastSelectPosition = holder.bindingAdapterPosition
            notifyItemChanged(tempPosition)
            itemClickListener?.onItemClick(
                holder.bindingAdapterPosition,
                filters[holder.bindingAdapterPosition].first
            )
            // The tapped row is not rebound, so its highlight is painted here directly.
            ivImg.setBackgroundResource(R.drawable.bg_black_border)
            tvTitle.setTextColor(context.color(com.ralrofen.common.R.color.text_theme))
        }
        // Sets both the selected and the unselected look on every bind, so recycled views do not
        // keep a stale highlight.
        if (lastSelectPosition ==  holder.bindingAdapterPosition) {
            ivImg.setBackgroundResource(R.drawable.bg_black_border)
            tvTitle.setTextColor(context.color(com.ralrofen.common.R.color.text_theme))
        } else {
            ivImg.background = null
            tvTitle.setTextColor(context.color(com.ralrofen.common.R.color.text_sub_theme))
        }
    }
}
