/*
 * Binds a received text: the message text, live before stored, goes through
 * StringUtils.replaceSugarEmail before it fills the row, and the row's content description is set.
 */
package com.ralrofen.message.adapter.provider.text

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.util.StringUtils
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * A text message from the member I chat with; the row tells who said it to accessibility services.
 */
class ConversationReceiveTextItemProvider(private val chatUserName: String) : MessageBaseItemProvider() {
    /**
     * TEXT plus the receive offset, whereas the sent-text provider uses TEXT alone.
     */
    override val itemViewType: Int = MessageTypeIdEnum.TEXT.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int = R.layout.item_conversation_text_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.setText(R.id.tv_conversation, StringUtils.replaceSugarEmail(messageText(item)))
        // Every row of this provider gets the one name passed at construction, whichever message
        // it holds.
        helper.itemView.contentDescription = chatUserName
    }
}
