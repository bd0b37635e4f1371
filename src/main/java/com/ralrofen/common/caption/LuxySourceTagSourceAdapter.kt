/*
 * Binds each tag string to its own item_luxy_source_tag row by setting tv_tag's text;
 * BaseQuickAdapter handles inflating and recycling the rows.
 */
package com.ralrofen.common.caption

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R

/**
 * The recommended caption tags, one chip each.
 */
class LuxySourceTagSourceAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_luxy_source_tag) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_tag, item)
    }
}
