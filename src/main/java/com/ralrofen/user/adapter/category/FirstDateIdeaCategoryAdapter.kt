/*
 * Shows a mixed list of category headers and selectable child categories. Items are routed to one
 * of two providers by type. A tap on a child marks only that child as selected across the whole
 * list, redraws every row and forwards the child to the saved callback.
 */
package com.ralrofen.user.adapter.category

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.common.data.config.PerfectDataCategoryChildEntity
import com.ralrofen.common.data.config.PerfectDataCategoryEntity

class FirstDateIdeaCategoryAdapter :
    BaseProviderMultiAdapter<Any>() {
    init {
        addItemProvider(FirstDateIdeaCategoryItemAdapter())
        addItemProvider(FirstDateIdeaCategoryChildAdapter {
            // Compares children by id, which makes this a single choice over all children under
            // every header.
            data.forEach { itemData ->
                if (itemData is PerfectDataCategoryChildEntity) {
                    itemData.isSelected = it.id == itemData.id
                }
            }
            notifyDataSetChanged()
            onSaveItemClick?.invoke(it)
        })
    }

    override fun getItemType(data: List<Any>, position: Int): Int {
        // A PerfectDataCategoryEntity is type 0. Every other item is type 1 and goes to the child
        // provider, which expects PerfectDataCategoryChildEntity.
        return if (data[position] is PerfectDataCategoryEntity) 0 else 1
    }

    private var onSaveItemClick: ((PerfectDataCategoryChildEntity) -> Unit)? = null

    fun setOnSaveItemClick(onSaveItemClick: (PerfectDataCategoryChildEntity) -> Unit) {
        this.onSaveItemClick = onSaveItemClick
    }
}
