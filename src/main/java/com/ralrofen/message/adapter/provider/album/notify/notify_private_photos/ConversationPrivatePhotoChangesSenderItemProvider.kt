/*
 * Renders the sender's own private-photo change notice as text only. It pairs the plain notify id
 * with a text layout, and convert shows webSocketData.content when that payload exists, else
 * item.message.
 */
package com.ralrofen.message.adapter.provider.album.notify.notify_private_photos

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationPrivatePhotoChangesSenderItemProvider : MessageBaseItemProvider() {
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_UPLOAD_PRIVATE_PHOTO_NOTIFY_OTHERS.value

    override val layoutId: Int = R.layout.item_conversation_upload_private_photo_notify_text_send
    /**
     * Unlike the receiver, this override skips super.convert, so only the text view is bound.
     */
    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        helper.setText(R.id.tv_conversation, if (item.webSocketData == null) item.message else item.webSocketData!!.content)
    }
}
