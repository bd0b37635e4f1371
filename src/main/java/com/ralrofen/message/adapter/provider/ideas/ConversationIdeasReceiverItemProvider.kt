/*
 * Binds a received first-date ideas message by putting its text, live content before the stored
 * message, into the row after the base bind.
 */
package com.ralrofen.message.adapter.provider.ideas

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.adapter.provider.text.messageText
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * 首次约会建议（接收）
 */
class ConversationIdeasReceiverItemProvider : MessageBaseItemProvider() {
    /**
     * The first-date ideas id plus the receive offset picks this provider for received rows of
     * that type.
     */
    override val itemViewType = MessageTypeIdEnum.FIRST_DATE_IDEAS.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId = R.layout.item_conversation_ideas_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.setText(R.id.tv_conversation, messageText(item))
    }
}
