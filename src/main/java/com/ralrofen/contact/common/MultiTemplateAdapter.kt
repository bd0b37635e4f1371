/*
 * Multi-type list adapter: an entry whose userId equals "-1" is shown as the template type, and
 * every other entry as the normal type.
 */
package com.ralrofen.contact.common

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.common.data.entity.ListUserEntity

class MultiTemplateAdapter : BaseProviderMultiAdapter<ListUserEntity>() {

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_TEMPLATE = 2
        const val templateUserId = "-1"
    }

    override fun getItemType(data: List<ListUserEntity>, position: Int): Int {
        return if (data[position].userId == templateUserId) TYPE_TEMPLATE else TYPE_NORMAL
    }
}
