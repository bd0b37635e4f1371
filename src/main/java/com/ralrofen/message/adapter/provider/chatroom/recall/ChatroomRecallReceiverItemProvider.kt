/*
 * Renders a recall notice for a received chat-room message, showing the sender's name in the
 * recall text. The time group is hidden. The name comes from webSocketData's fromName when a
 * socket payload exists, otherwise from the sender's profile username. It shares the recall send
 * layout and adds the receive offset to the recall type.
 */
package com.ralrofen.message.adapter.provider.chatroom.recall

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.ChatRoomBaseItemProvider
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.viewmodel.ViewModelWithFlag

class ChatroomRecallReceiverItemProvider : ChatRoomBaseItemProvider() {
    override val itemViewType: Int get() =
        MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value

    override val layoutId: Int get() = R.layout.item_conversation_recall_send

    override fun convert(helper: BaseViewHolder, itemData: ViewModelWithFlag) {
        super.convert(helper, itemData)
        val item = itemData.item
        // Recall notices hide the time row that the base provider may show for ordinary messages.
        helper.getView<View>(R.id.group_time).gone()
        // Without a socket payload, the name is read from the stored sender profile.
        if (item.webSocketData == null) {
            helper.setText(
                R.id.tv_conversation,
                String.format(
                    string(R.string.receiver_recall), item.sender.profile.username
                )
            )
        } else {
            helper.setText(
                R.id.tv_conversation,
                String.format(
                    string(R.string.receiver_recall), item.webSocketData?.fromName
                )
            )
        }
    }
}
