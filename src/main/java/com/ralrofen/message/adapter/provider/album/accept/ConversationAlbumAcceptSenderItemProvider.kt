/*
 * Binds the send-side row for an accepted private album request. It shows the shared time row,
 * then text formatted with the chat user's name.
 */
package com.ralrofen.message.adapter.provider.album.accept

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationAlbumAcceptSenderItemProvider(private val chatUserName: String?) : MessageBaseItemProvider() {
    /**
     * The unmodified accept value is this provider's view type; the receiver adds the receive
     * value to its own.
     */
    override val itemViewType: Int =
        MessageTypeIdEnum.ACCEPT_PRIVATE_ALBUM_REQUEST.value
    override val layoutId: Int = R.layout.item_conversation_album_accept_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.setText(
            R.id.tv_conversation,
            String.format(string(R.string.access_you_private_photo), chatUserName)
        )
    }
}
