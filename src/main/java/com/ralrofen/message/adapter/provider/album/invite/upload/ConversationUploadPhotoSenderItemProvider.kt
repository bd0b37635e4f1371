/*
 * Renders the sender-side bubble for an upload-photo request by pairing this message type id with
 * a text layout. convert runs the base binding first and then fills the single text view.
 */
package com.ralrofen.message.adapter.provider.album.invite.upload

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationUploadPhotoSenderItemProvider : MessageBaseItemProvider() {
    override val itemViewType: Int
        get() = MessageTypeIdEnum.MESSAGE_TYPE_REQUEST_UPLOAD_PHOTO.value

    override val layoutId: Int
        get() = R.layout.item_conversation_upload_photo_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // When webSocketData is set, its content is shown. Otherwise the stored message field is
        // used, so either source yields the same view.
        if (item.webSocketData == null) {
            helper.setText(R.id.tv_conversation, item.message)
        } else {
            helper.setText(R.id.tv_conversation, item.webSocketData!!.content)
        }

    }

}
