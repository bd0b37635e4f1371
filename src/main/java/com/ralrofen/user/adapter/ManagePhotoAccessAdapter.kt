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
 * requests when showNew, and of the actions given: allow / decline for a request, revoke for access given.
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
        // a request is allowed or declined; access given is taken back
        val granted = item.canAccessMyPrivate == 1
        listOf(Triple(R.id.btnAccess, onAccess, !granted), Triple(R.id.btnDecline, onDecline, !granted), Triple(R.id.btnRevoke, onRevoke, granted)).forEach { (id, action, applies) ->
            holder.setGone(id, action == null || !applies)
            holder.getView<android.view.View>(id).click { action?.invoke(holder.bindingAdapterPosition) }
        }
    }
}
