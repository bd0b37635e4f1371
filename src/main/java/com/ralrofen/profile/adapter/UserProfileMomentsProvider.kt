package com.ralrofen.profile.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.profile.R

/** The way to the member's moments (item_moments, handled by the adapter). */
class UserProfileMomentsProvider : BaseItemProvider<Any>() {

    override val itemViewType: Int = UserProfileBaseAdapter.TYPE_MOMENTS_BLOGS.toInt()

    override val layoutId: Int = R.layout.item_profile_moments

    override fun convert(helper: BaseViewHolder, item: Any) {}
}
