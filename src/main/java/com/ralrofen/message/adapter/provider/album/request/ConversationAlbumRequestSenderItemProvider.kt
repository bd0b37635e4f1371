/*
 * Shows the sender's side of a private-album request, putting the chat partner's name into the
 * "request sent" text. Its view type is the bare request type, without the receive offset.
 */
package com.ralrofen.message.adapter.provider.album.request

import android.annotation.SuppressLint
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationAlbumRequestSenderItemProvider(private val chatUserName: String?) :
    MessageBaseItemProvider() {
    override val itemViewType: Int get() = MessageTypeIdEnum.PRIVATE_ALBUM_REQUEST.value
    override val layoutId: Int get() = R.layout.item_conversation_album_request_send

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // If chatUserName is null, tv_conversation is not written here and keeps whatever text the
        // view already had.
        chatUserName?.let {
            helper.setText(
                R.id.tv_conversation,
                string(R.string.label_chat_sent_request_private_photo, chatUserName)
            )
        }
    }
}
