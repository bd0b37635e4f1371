/*
 * Binds a sent video message by writing its text into the bubble, taken from webSocketData when
 * present.
 */
package com.ralrofen.message.adapter.provider.video

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationVideoSenderItemProvider : MessageBaseItemProvider() {

    override val itemViewType = MessageTypeIdEnum.VIDEO.value

    override val layoutId: Int = R.layout.item_conversation_video_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // Without webSocketData, the entity's own message is shown; otherwise its content field is
        // shown.
        if (item.webSocketData == null) {
            helper.setText(R.id.tv_conversation, item.message)
        } else {
            helper.setText(R.id.tv_conversation, item.webSocketData!!.content)
        }
    }
}
