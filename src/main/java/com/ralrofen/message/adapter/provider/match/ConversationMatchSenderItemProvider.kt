/*
 * Binds the sent side of a match event. The base provider binds first, then tv_conversation gets a
 * fixed "like sent" label that does not depend on the item.
 */
package com.ralrofen.message.adapter.provider.match

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationMatchSenderItemProvider(private val chatUserName: String?) : MessageBaseItemProvider() {
    /**
     * The plain MATCH id without the receive offset marks the outgoing row, pairing with the
     * receiver provider's offset type.
     */
    override val itemViewType = MessageTypeIdEnum.MATCH.value
    override val layoutId = R.layout.item_conversation_match_send


    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.setText(R.id.tv_conversation, string(R.string.label_chat_like_send))
    }
}
