/*
 * Binds the sent first-date-ideas bubble: after the base binding, the text view shows the live
 * socket payload's content when a payload is attached, and otherwise the stored message text.
 */
package com.ralrofen.message.adapter.provider.ideas

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * 首次约会建议（发送）
 */
class ConversationIdeasSenderItemProvider : MessageBaseItemProvider() {

    override val itemViewType = MessageTypeIdEnum.FIRST_DATE_IDEAS.value
    override val layoutId = R.layout.item_conversation_ideas_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        if (item.webSocketData == null){
            helper.setText(R.id.tv_conversation, item.message)
        }else{
            helper.setText(R.id.tv_conversation, item.webSocketData!!.content)
        }
    }
}
