package com.ralrofen.message.adapter.provider.text_reply

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.widget.ExpandableTextView
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.adapter.provider.text.bindSendStatus
import com.ralrofen.message.adapter.provider.text.messageText
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * A reply I sent: my text, the quoted message (or the unsent notice when it was recalled) and the
 * delivery state.
 */
class ConversationSendReplyTextItemProvider : MessageBaseItemProvider() {
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_REPLY.value
    override val layoutId: Int = R.layout.item_conversation_reply_text_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.setText(R.id.tv_conversation, messageText(item))
        // The same live-then-stored choice messageText makes, applied to the reply info.
        val replyInfo = item.webSocketData?.replyInfo ?: item.replyInfo
        // The recall id is compared in string form because replyTypeId is stored as text; a
        // recalled quote shows reply_msg_unsent instead of its content.
        helper.getView<ExpandableTextView>(R.id.tvReply).originalText =
            if (replyInfo.replyTypeId == MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value.toString()) context.getString(R.string.reply_msg_unsent)
            else replyInfo.replyContent
        bindSendStatus(helper, item)
    }
}
