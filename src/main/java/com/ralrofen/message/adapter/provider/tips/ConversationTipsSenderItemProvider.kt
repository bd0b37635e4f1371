/*
 * Binds a sent tips row the same way as the receiving one: it shows webSocketData content only
 * when that data is present and otherwise leaves the text view untouched.
 */
package com.ralrofen.message.adapter.provider.tips

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationTipsSenderItemProvider : MessageBaseItemProvider() {

    /**
     * The plain tips value, with no direction value added, is this row's view type.
     */
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_TIPS.value

    override val layoutId: Int = R.layout.item_conversation_tips_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)

        item.webSocketData?.let { tips ->
            helper.setText(R.id.tv_conversation, tips.content)
        }
    }

}
