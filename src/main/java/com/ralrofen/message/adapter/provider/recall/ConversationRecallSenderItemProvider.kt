/*
 * Binds the user's own recalled message as a fixed "you recalled" notice, hiding the time group
 * after the base binding.
 */
package com.ralrofen.message.adapter.provider.recall

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationRecallSenderItemProvider : MessageBaseItemProvider() {
    /**
     * The plain recall id without the receive offset marks the outgoing side, while the receiver
     * provider adds the offset.
     */
    override val itemViewType = MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value
    override val layoutId = R.layout.item_conversation_recall_send
    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.getView<View>(R.id.group_time).gone()
        // The text is a fixed resource string, so no sender name or message content is read.
        helper.setText(R.id.tv_conversation, string(R.string.sender_recall))
    }
}
