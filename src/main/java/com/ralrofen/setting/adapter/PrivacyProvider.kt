/*
 * Binds each non-tip privacy item into a check row that shows its title and optional tip text, and
 * forwards row taps to the adapter's listener. The check mark only displays the item's isChecked
 * value. A tap changes nothing until the listener updates the item and the row is rebound.
 */
package com.ralrofen.setting.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.widget.RightCheckItem
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.visible
import com.ralrofen.setting.R

class PrivacyProvider : BaseItemProvider<PrivacyItemAdapter.PrivacyItem>() {
    private var listener: ((View, Int, PrivacyItemAdapter.PrivacyItem) -> Unit)? = null
    private var isGold: Boolean = false

    override val layoutId: Int = R.layout.item_setting_privacy

    override val itemViewType: Int = 0

    override fun convert(helper: BaseViewHolder, item: PrivacyItemAdapter.PrivacyItem) {
        val checkItem = helper.getView<RightCheckItem>(R.id.check_item)
        checkItem.titleView.textSize = 14f
        checkItem.titleView.text = item.title
        checkItem.titleView.setTextColor(color(checkItem, com.ralrofen.common.R.color.profile_text_color))
        // The inner check view is disabled and not clickable, so taps reach the row's handler
        // instead of toggling the box directly.
        checkItem.checkView.isEnabled = false
        checkItem.checkView.isClickable = false
        checkItem.checkView.visible()
        checkItem.click {
            listener?.invoke(it, helper.bindingAdapterPosition, item)
        }
        checkItem.isChecked = item.isChecked

        val tips = helper.getView<TextView>(R.id.item_tips)
        // Tips that are null or empty hide the text view.
        tips.visible(!item.tips.isNullOrEmpty())
        tips.text = item.tips
    }

    fun setCheckClickListener(listener: (View, Int, PrivacyItemAdapter.PrivacyItem) -> Unit) {
        this.listener = listener
    }

    fun setIsGold(isGold: Boolean) {
        this.isGold = isGold
    }
}
