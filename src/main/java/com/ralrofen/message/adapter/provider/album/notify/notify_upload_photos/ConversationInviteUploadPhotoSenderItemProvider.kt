/*
 * Renders the sender's own upload-photo invitation as plain text. It pairs the unoffset invite id
 * with a text-only layout.
 */
package com.ralrofen.message.adapter.provider.album.notify.notify_upload_photos

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationInviteUploadPhotoSenderItemProvider : MessageBaseItemProvider() {
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_INVITE_UPLOAD_PHOTO_CHANGES.value

    override val layoutId: Int = R.layout.item_conversation_invite_upload_photo_text_send

    /**
     * There is no super.convert call, so the base binding is skipped. Content from webSocketData
     * takes precedence over item.message whenever that payload is present.
     */
    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        helper.setText(R.id.tv_conversation, if (item.webSocketData == null) item.message else item.webSocketData!!.content)
    }

}
