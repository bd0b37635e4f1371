/*
 * Fills each row of item_wedding_choice_child_view with the city's name; it adds no click handling
 * of its own, so selection is left to whoever uses it.
 */
package com.ralrofen.profile.adapter.wedding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.CityEntity
import com.ralrofen.profile.R

/** The cities of one state in the wedding-city dialog. */
class WeddingCityChildAdapter : BaseQuickAdapter<CityEntity, BaseViewHolder>(R.layout.item_wedding_choice_child_view) {
    override fun convert(holder: BaseViewHolder, item: CityEntity) {
        holder.setText(R.id.weddingCityName, item.cityName)
    }
}
