/*
 * Shows a chat room message of my own that was recalled, with a fixed unsent notice in place of
 * the message text.
 */
package com.ralrofen.message.adapter.provider.chatroom.recall

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.gone
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.ChatRoomBaseItemProvider
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.viewmodel.ViewModelWithFlag

/**
 * A chat room message I unsent.
 */
class ChatroomRecallSenderItemProvider : ChatRoomBaseItemProvider() {
    /**
     * The bare recall type id, with no receive offset added.
     */
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value
    override val layoutId: Int = R.layout.item_conversation_recall_send

    override fun convert(helper: BaseViewHolder, itemData: ViewModelWithFlag) {
        super.convert(helper, itemData)
        // Hidden after the base bind on every bind, so no recall row shows a time, recycled or
        // not.
        helper.getView<View>(R.id.group_time).gone()
        helper.setText(R.id.tv_conversation, R.string.sender_recall)
    }
}
