/*
 * Draws one small circle per pattern item, using the selected drawable when isSelect is true and
 * the normal drawable otherwise.
 */
package com.ralrofen.setting.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ShowPatternItem
import com.ralrofen.setting.R

class ShowPatternAdapter(data: MutableList<ShowPatternItem>): BaseQuickAdapter<ShowPatternItem, BaseViewHolder>(R.layout.item_lock_pattern_show, data) {

    override fun convert(holder: BaseViewHolder, item: ShowPatternItem) {

        val vLockPatternItem = holder.getView<View>(R.id.vLockPatternItem)
        // Both branches set a background, so a recycled view never keeps the previous item's look.
        if (!item.isSelect) {
            vLockPatternItem.setBackgroundResource(R.drawable.shape_lock_small_circle_normal)
        } else {
            vLockPatternItem.setBackgroundResource(R.drawable.shape_lock_small_circle_selected)
        }
    }
}
