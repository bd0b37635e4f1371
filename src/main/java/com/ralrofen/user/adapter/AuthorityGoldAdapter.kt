/*
 * Binds the title and content of each AuthorityItemBean into a caller-chosen row layout on a
 * transparent background, with the same logic as AuthorityAdapter.
 */
package com.ralrofen.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.libs.extend.color
import com.ralrofen.user.model.AuthorityItemBean

class AuthorityGoldAdapter(layoutResId: Int, data: MutableList<AuthorityItemBean>) :
    BaseQuickAdapter<AuthorityItemBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: AuthorityItemBean) {
        holder.itemView.setBackgroundColor(color(context, R.color.transparent))
        // Plain R is the common module's here, so the ids use the user module's R.
        holder.setText(com.ralrofen.user.R.id.tv_title, item.title)
        holder.setText(com.ralrofen.user.R.id.tv_content, item.content)
    }
}
