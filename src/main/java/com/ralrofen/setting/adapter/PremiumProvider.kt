/*
 * Renders the row for TYPE_TIPS items and forwards taps on it to a listener that the owning
 * adapter supplies. The row is shown full width or collapsed to zero size depending on a gold
 * flag. The flag only takes effect on the next bind, so the adapter rebinds its list after
 * changing it.
 */
package com.ralrofen.setting.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.click
import com.ralrofen.setting.R

class PremiumProvider : BaseItemProvider<PrivacyItemAdapter.PrivacyItem>() {
    private var listener: ((View, Int, PrivacyItemAdapter.PrivacyItem) -> Unit)? = null
    private var isGold: Boolean = false

    override val layoutId: Int = R.layout.item_setting_premium

    override val itemViewType: Int = 1

    override fun convert(helper: BaseViewHolder, item: PrivacyItemAdapter.PrivacyItem) {
        // Gold members don't see the premium entry, so collapse it
        if (isGold) {
            // New layout params keep the row in the list but give it no space. The else branch
            // restores the size, so a recycled view never stays collapsed.
            helper.itemView.layoutParams = ViewGroup.LayoutParams(0, 0)
        } else {
            helper.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        helper.itemView.click {
            // The position is read at tap time, not at bind time, so it stays correct after rows
            // shift.
            listener?.invoke(it, helper.bindingAdapterPosition, item)
        }
    }

    fun setCheckClickListener(listener: (View, Int, PrivacyItemAdapter.PrivacyItem) -> Unit) {
        this.listener = listener
    }

    fun setIsGold(isGold: Boolean) {
        this.isGold = isGold
    }
}
