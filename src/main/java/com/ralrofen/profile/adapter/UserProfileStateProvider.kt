/*
 * Shows the block warning in the profile state row whenever the profile user, read from the
 * hosting UserProfileBaseAdapter, is blocked.
 */
package com.ralrofen.profile.adapter

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.profile.R

class UserProfileStateProvider : BaseItemProvider<Any>() {

    /**
     * The multi-type adapter sends items of view type 3 to this provider.
     */
    override val itemViewType: Int
        get() = "3".toInt()

    override val layoutId: Int
        get() = R.layout.item_profile_state

    var isPreview: Boolean = false

    override fun convert(helper: BaseViewHolder, item: Any) {
        val user = (getAdapter() as UserProfileBaseAdapter).user
        helper.getView<View>(R.id.tv_block_warn).visibility =
            if (user.isBlocked) View.VISIBLE else View.GONE
    }
}
