/*
 * Binds a received wink row by putting its text into tv_conversation. The text comes from the
 * item's message when webSocketData is null and from webSocketData.content otherwise.
 */
package com.ralrofen.message.adapter.provider.wink

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * 聊天界面接收眨眼
 */
class ConversationWinkReceiverItemProvider : MessageBaseItemProvider() {
    /**
     * The MESSAGE_TYPE_FOR_RECEIVE offset makes this type differ from the sent wink row's type,
     * which is WINK.value alone.
     */
    override val itemViewType: Int = MessageTypeIdEnum.WINK.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int = R.layout.item_conversation_wink_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        if (item.webSocketData == null) {
            helper.setText(R.id.tv_conversation, item.message)
        } else {
            helper.setText(R.id.tv_conversation, item.webSocketData!!.content)
        }
    }

}
