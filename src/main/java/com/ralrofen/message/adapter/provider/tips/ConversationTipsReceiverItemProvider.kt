/*
 * Binds a received tips row by writing the live socket content into the text view, reusing the
 * send tips layout. When webSocketData is null the text view is left as it was.
 */
package com.ralrofen.message.adapter.provider.tips

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationTipsReceiverItemProvider : MessageBaseItemProvider() {

    /**
     * View type is the tips value plus the receive-direction value.
     */
    override val itemViewType: Int =
        MessageTypeIdEnum.MESSAGE_TYPE_TIPS.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int = R.layout.item_conversation_tips_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)

        item.webSocketData?.let { tips ->
            helper.setText(R.id.tv_conversation, tips.content)
        }
    }
}
