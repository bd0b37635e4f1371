package com.ralrofen.message.adapter.provider.chatroom.text_reply

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.ChatRoomBaseItemProvider
import com.ralrofen.message.adapter.provider.text.messageText
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.viewmodel.ViewModelWithFlag
import expandable.ChatRoomExpandableTextView

/**
 * A reply I said in a chat room, under the message it quotes.
 */
class ChatRoomSendTextReplyItemProvider : ChatRoomBaseItemProvider() {
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_REPLY.value
    override val layoutId: Int = R.layout.item_conversation_chat_room_text_reply_send

    override fun convert(helper: BaseViewHolder, itemData: ViewModelWithFlag) {
        super.convert(helper, itemData)
        val item = itemData.item
        helper.setText(R.id.tv_conversation, messageText(item))
        // Live socket data wins; without it the stored reply info is used, the same choice
        // messageText makes for the text.
        val replyInfo = item.webSocketData?.replyInfo ?: item.replyInfo
        val replyView = helper.getView<ChatRoomExpandableTextView>(R.id.tvReply)
        replyView.bind(itemData)
        // replyTypeId is held as text, so the recall id is compared in string form; a recalled
        // quote shows the unsent notice, and any other quote fills chat_room_reply with the quoted
        // name and content.
        replyView.setContent(
            if (replyInfo.replyTypeId == MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value.toString()) R.string.reply_msg_unsent.string()
            else R.string.chat_room_reply.string(replyInfo.to_username, replyInfo.replyContent)
        )
    }
}
