/*
 * Binds the title and content of each AuthorityItemBean into a row whose layout the caller
 * chooses, and clears the row background to transparent.
 */
package com.ralrofen.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.R
import com.ralrofen.libs.extend.color
import com.ralrofen.user.model.AuthorityItemBean

class AuthorityAdapter(layoutResId: Int, data: MutableList<AuthorityItemBean>) :
    BaseQuickAdapter<AuthorityItemBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: AuthorityItemBean) {
        holder.itemView.setBackgroundColor(color(context, R.color.transparent))
        // Plain R here resolves to the common module, so the view ids are qualified with the user
        // module's R.
        holder.setText(com.ralrofen.user.R.id.tv_title, item.title)
        holder.setText(com.ralrofen.user.R.id.tv_content, item.content)
    }
}
