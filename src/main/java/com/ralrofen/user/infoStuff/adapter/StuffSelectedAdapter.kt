/*
 * Draws one checkbox row per TypeEntity and keeps the current choice in selectedKey. In
 * single-choice mode selectedKey is one key. In multi-choice mode it is a bit mask and each key is
 * one bit. A tap first lets the callback's isInterrupt veto it, then updates selectedKey, redraws
 * every row and passes the new value to resultKey.
 */
package com.ralrofen.user.infoStuff.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.user.R
import com.ralrofen.user.infoStuff.callback.StuffItemClickCallback

/**
 * The rows of a stuff page. Single choice reports the tapped key (tapping the chosen row again just
 * closes); several choices toggle the tapped bit and report the sum.
 */
class StuffSelectedAdapter(
    private var selectedKey: Int,
    private val isMultiple: Boolean,
    val isTag: Boolean,
    val supportBlank: Boolean,
) : BaseQuickAdapter<TypeEntity, BaseViewHolder>(R.layout.item_stuff_select) {

    private var callback: StuffItemClickCallback? = null
    private var dismissCallback: (() -> Unit)? = null

    fun setStuffItemCallback(callback: StuffItemClickCallback) {
        this.callback = callback
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    /**
     * In multi mode key 0 is never checked, since 0 masked with anything is 0. For example, mask 5
     * checks keys 1 and 4 but not 2.
     */
    private fun isSelected(key: Int) =
        if (isMultiple) key != 0 && key and selectedKey == key else key == selectedKey

    override fun convert(holder: BaseViewHolder, item: TypeEntity) {
        holder.setText(R.id.checkbox, item.value)
        holder.getView<android.widget.CheckBox>(R.id.checkbox).isChecked = isSelected(item.key)
        holder.itemView.setOnClickListener {
            if (callback?.isInterrupt(item.key) == true) return@setOnClickListener
            // Key 0 is left out here, so tapping an already chosen 0 is reported again instead of
            // closing.
            if (!isMultiple && item.key == selectedKey && item.key != 0) {
                dismissCallback?.invoke()
                return@setOnClickListener
            }
            // The xor toggles one bit. Mask 5 with key 4 gives 1, and key 4 again gives 5.
            selectedKey = if (isMultiple) selectedKey xor item.key else item.key
            // Every row is redrawn because in single mode the previously checked row must lose its
            // check too.
            notifyDataSetChanged()
            callback?.resultKey(selectedKey)
        }
    }
}
