package com.ralrofen.message.adapter.provider.chatroom.text

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.ChatRoomBaseItemProvider
import com.ralrofen.message.adapter.provider.text.messageText
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.viewmodel.ViewModelWithFlag

/**
 * A text I said in a chat room.
 */
class ChatRoomSendTextItemProvider : ChatRoomBaseItemProvider() {
    /**
     * Same value as the one-to-one sent-text provider, though this one binds ViewModelWithFlag
     * rows rather than ChatMessageViewEntity.
     */
    override val itemViewType: Int = MessageTypeIdEnum.TEXT.value
    override val layoutId: Int = R.layout.item_conversation_chat_room_text_send

    override fun convert(helper: BaseViewHolder, itemData: ViewModelWithFlag) {
        super.convert(helper, itemData)
        helper.setText(R.id.tv_conversation, messageText(itemData.item))
    }
}
