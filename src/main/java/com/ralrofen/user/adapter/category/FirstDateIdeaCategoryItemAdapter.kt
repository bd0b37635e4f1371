/*
 * Draws a category header row showing only the category name, with no click handling.
 */
package com.ralrofen.user.adapter.category

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.PerfectDataCategoryEntity
import com.ralrofen.user.R

class FirstDateIdeaCategoryItemAdapter : BaseItemProvider<Any>() {
    override val itemViewType: Int
        get() = 0
    override val layoutId: Int
        get() = R.layout.item_first_date_idea_category

    override fun convert(helper: BaseViewHolder, item: Any) {
        val data = item as PerfectDataCategoryEntity
        helper.setText(R.id.tvTitle, data.category)
    }

}
