/*
 * Registers view type 2 with the boost banner layout for a multi-type list. convert binds nothing,
 * so every banner row shows the layout as inflated, whatever the item.
 */
package com.ralrofen.contact.ui.like.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.contact.R

class BoostBannerItemAdapter(): BaseItemProvider<ListUserEntity>() {

    override val layoutId: Int get() {
        return R.layout.item_boost_banner
    }

    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
    }

    override val itemViewType: Int get() {
        return 2
    }
}
