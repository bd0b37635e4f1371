/*
 * Draws one child category row with its title and a checkbox whose selected state mirrors the
 * entity. A tap hands the entity to the callback given in the constructor, which does nothing by
 * default.
 */
package com.ralrofen.user.adapter.category

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.config.PerfectDataCategoryChildEntity
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R
import android.view.View
import android.widget.ImageView

class FirstDateIdeaCategoryChildAdapter(private val onItemClickListener: (PerfectDataCategoryChildEntity) -> Unit = { }) :
    BaseItemProvider<Any>() {
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_first_date_idea_category_child

    override fun convert(helper: BaseViewHolder, item: Any) {
        // The cast requires that only PerfectDataCategoryChildEntity items reach this provider.
        val data = item as PerfectDataCategoryChildEntity
        helper.setText(R.id.title, data.category)
        // The checkbox's look follows its view selected state rather than a checked state.
        helper.getView<ImageView>(R.id.checkbox).isSelected = data.isSelected
        helper.getView<View>(R.id.rlRoot).click {
            onItemClickListener(data)
        }
    }
}
