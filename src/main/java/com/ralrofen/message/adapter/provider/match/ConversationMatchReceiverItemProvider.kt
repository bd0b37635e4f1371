/*
 * Binds the received side of a match event in the chat list. It runs the shared base binding first
 * and then writes a fixed "like received" label, so nothing from the item itself reaches
 * tv_conversation.
 */
package com.ralrofen.message.adapter.provider.match

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationMatchReceiverItemProvider(private val chatUserName: String?) : MessageBaseItemProvider() {
    /**
     * Adding the receive offset to the match id keeps this view type apart from the sender's plain
     * MATCH type.
     */
    override val itemViewType = MessageTypeIdEnum.MATCH.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId = R.layout.item_conversation_match_receive


    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.setText(R.id.tv_conversation, string(R.string.label_chat_like_receive))
    }
}
