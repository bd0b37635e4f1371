/*
 * Binds each boosted-user row. It loads the avatar into img_boost_avatar with the "option_circle"
 * option and shows the username in upper case.
 */
package com.ralrofen.message.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.message.R

class ChatBoostResultAdapter(layoutResId: Int) : BaseQuickAdapter<ListUserEntity, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: ListUserEntity) {
        holder.getView<ImageView>(R.id.img_boost_avatar).load(
            item.avatar,
            "option_circle"
        )
        // Kotlin's uppercase() uses the invariant root locale, so the shown name does not change
        // with the device language.
        holder.setText(R.id.tvUserName, item.username.uppercase())
    }
}
