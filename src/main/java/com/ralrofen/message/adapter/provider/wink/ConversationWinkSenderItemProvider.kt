/*
 * Binds a sent wink row with the same text source as the received one, showing it in
 * tv_conversation. The text is the item's message when webSocketData is null and
 * webSocketData.content otherwise.
 */
package com.ralrofen.message.adapter.provider.wink

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * 聊天界面发送消息
 * 眨眼
 */
class ConversationWinkSenderItemProvider : MessageBaseItemProvider() {
    override val itemViewType: Int = MessageTypeIdEnum.WINK.value
    override val layoutId: Int = R.layout.item_conversation_wink_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // Both branches set the text, so whatever a reused holder showed before is always
        // overwritten.
        if (item.webSocketData == null) {
            helper.setText(R.id.tv_conversation, item.message)
        } else {
            helper.setText(R.id.tv_conversation, item.webSocketData!!.content)
        }
    }

}
