package com.ralrofen.message.adapter.provider.text

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * A text message I sent, with its delivery state.
 */
class ConversationSendTextItemProvider : MessageBaseItemProvider() {
    override val itemViewType: Int = MessageTypeIdEnum.TEXT.value
    override val layoutId: Int = R.layout.item_conversation_text_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.setText(R.id.tv_conversation, messageText(item))
        // Sets label, colour and icon on every bind, so a reused row keeps nothing of the previous
        // message's status.
        bindSendStatus(helper, item)
    }
}
