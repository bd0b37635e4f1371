/*
 * Binds a received request to upload photos: after the base provider's bind, the row's text view
 * gets the message text, taking live content before the stored message.
 */
package com.ralrofen.message.adapter.provider.album.invite.upload

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.adapter.provider.text.messageText
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * The other member asks me to upload photos.
 */
class ConversationUploadPhotoReceiverItemProvider : MessageBaseItemProvider() {
    /**
     * The request type id plus the receive offset, the same sum the other received providers here
     * use for their view types.
     */
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_REQUEST_UPLOAD_PHOTO.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int = R.layout.item_conversation_upload_photo_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.setText(R.id.tv_conversation, messageText(item))
    }
}
