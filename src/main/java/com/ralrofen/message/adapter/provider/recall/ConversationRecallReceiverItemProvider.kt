/*
 * Binds a recalled message from the other party. It hides the time group and fills the receiver
 * recall format string with a display name taken from either the stored message or the live socket
 * payload.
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

class ConversationRecallReceiverItemProvider() : MessageBaseItemProvider() {
    override val itemViewType = MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value +MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    /**
     * This reuses the sender-side recall layout, so both recall rows share the tv_conversation and
     * group_time views.
     */
    override val layoutId = R.layout.item_conversation_recall_send
    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // The time group is hidden on every recall row, whatever the item holds.
        helper.getView<View>(R.id.group_time).gone()
        // Stored messages take the name from the sender's profile username, while socket messages
        // take fromName from the payload.
        if (item.webSocketData == null) {
            helper.setText(R.id.tv_conversation, String.format(string(R.string.receiver_recall), item.sender.profile.username))
        } else {
            helper.setText(
                    R.id.tv_conversation,
                    String.format(string(R.string.receiver_recall), item.webSocketData?.fromName)
            )
        }
    }
}
