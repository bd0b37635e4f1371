/*
 * Renders one row per state, each holding its own nested vertical list of that state's cities, and
 * forwards a tapped city to cityCallBack.
 */
package com.ralrofen.profile.adapter.wedding

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.CityEntity
import com.ralrofen.common.data.entity.WeddingCityLocationEntity
import com.ralrofen.common.extend.vertical
import com.ralrofen.profile.R

class WeddingCityParentAdapter : BaseQuickAdapter<WeddingCityLocationEntity, BaseViewHolder>(R.layout.item_wedding_choice_parent_view) {
    var cityCallBack: ((CityEntity) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: WeddingCityLocationEntity) {
        val stateName = holder.getView<TextView>(R.id.weddingStateName)
        val cityRv = holder.getView<RecyclerView>(R.id.weddingCityRv)
        // A new child adapter is built on every bind, so a recycled row never keeps the cities of
        // the state it showed before.
        val adapter = WeddingCityChildAdapter()
        cityRv.vertical()
        cityRv.adapter = adapter
        adapter.setList(item.cityList)
        // The position indexes the list just passed to setList, so it maps straight to
        // item.cityList.
        adapter.setOnItemClickListener { _, _, position ->
            cityCallBack?.invoke(item.cityList[position])
        }
    }
}
