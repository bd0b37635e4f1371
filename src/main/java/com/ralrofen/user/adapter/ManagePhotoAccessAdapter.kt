package com.ralrofen.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ManagePhotoUserEntity
import com.ralrofen.common.extend.OPTION_CIRCLE
import com.ralrofen.common.extend.load
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R

/**
 * Members who asked for (or have) access to the private album: avatar, name, a red dot on new
 * requests when showNew, and the access / decline / revoke buttons of the actions given.
 */
class ManagePhotoAccessAdapter(
    layoutResId: Int,
    private val showNew: Boolean,
    val isRequest: Boolean,
    private val onAccess: ((Int) -> Unit)?,
    private val onDecline: ((Int) -> Unit)?,
    private val onRevoke: ((Int) -> Unit)?,
) : BaseQuickAdapter<ManagePhotoUserEntity, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: ManagePhotoUserEntity) {
        holder.getView<ImageView>(R.id.iv_avatar).load(item.avatar, OPTION_CIRCLE)
        holder.setText(R.id.tv_username, item.username)
        holder.setGone(R.id.tv_red_point, !(showNew && item.isNew == 1))
        listOf(R.id.btnAccess to onAccess, R.id.btnDecline to onDecline, R.id.btnRevoke to onRevoke).forEach { (id, action) ->
            holder.setGone(id, action == null)
            holder.getView<android.view.View>(id).click { action?.invoke(holder.bindingAdapterPosition) }
        }
    }
}
