/*
 * Chooses which registered item provider draws each chat room message by turning the message into
 * an item type. getItemType reads the type id from webSocketData when it is present, or from the
 * history messageType otherwise, and takes the sender flag that matches that source. getType
 * stores the resolved base type in the shared type field. getItemType then returns that value
 * unchanged for sent messages, or adds MESSAGE_TYPE_FOR_RECEIVE for received ones, so getType must
 * run before type is read. Only reply, text and recall ids keep their own value; every other id
 * becomes the unknown type.
 */
package com.ralrofen.message.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.ralrofen.common.R
import com.ralrofen.libs.extend.booleanResFromApp
import com.ralrofen.libs.extend.otherwise
import com.ralrofen.libs.extend.then
import com.ralrofen.message.adapter.provider.chatroom.recall.ChatroomRecallReceiverItemProvider
import com.ralrofen.message.adapter.provider.chatroom.recall.ChatroomRecallSenderItemProvider
import com.ralrofen.message.adapter.provider.chatroom.text.ChatRoomReceiveTextItemProvider
import com.ralrofen.message.adapter.provider.chatroom.text.ChatRoomSendTextItemProvider
import com.ralrofen.message.adapter.provider.chatroom.text_reply.ChatRoomReceiveTextReplyItemProvider
import com.ralrofen.message.adapter.provider.chatroom.text_reply.ChatRoomSendTextReplyItemProvider
import com.ralrofen.message.adapter.provider.chatroom.unknow.ChatRoomUnKnowSenderItemProvider
import com.ralrofen.message.adapter.provider.chatroom.unknow.ChatroomUnKnowReceiverItemProvider
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.viewmodel.ViewModelWithFlag

class ChatRoomProviderMultiAdapter : BaseProviderMultiAdapter<ViewModelWithFlag>() {

    /**
     * Scratch value that getType writes and getItemType reads straight after; it carries no
     * meaning between calls.
     */
    var type = MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value

    init {
        addItemProvider(ChatRoomSendTextItemProvider())
        addItemProvider(ChatRoomReceiveTextItemProvider())
        addItemProvider(ChatRoomSendTextReplyItemProvider())
        addItemProvider(ChatRoomReceiveTextReplyItemProvider())
        addItemProvider(ChatRoomUnKnowSenderItemProvider())
        addItemProvider(ChatroomUnKnowReceiverItemProvider())
        addItemProvider(ChatroomRecallReceiverItemProvider())
        addItemProvider(ChatroomRecallSenderItemProvider())
    }

    /**
     * The returned type offsets keep sent and received variants of the same message type apart.
     * For example, a text with value t becomes t for the sender and t plus
     * MESSAGE_TYPE_FOR_RECEIVE for the receiver.
     */
    override fun getItemType(data: List<ViewModelWithFlag>, position: Int): Int {
        val item = data[position].item
        item.webSocketData?.let {
            getType(it.typeId)
            item.isWebSocketItemSender then {
                return type
            } otherwise { return type + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value }

        } ?: run {
            getType(item.messageType)
            item.isHistoryItemSender then {
                return type
            } otherwise { return type + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value }
        }
    }

    private fun getType(value: Int) {
        try {
            when (val mtie = MessageTypeIdEnum.fromInt(value)) {
                MessageTypeIdEnum.MESSAGE_TYPE_REPLY,
                MessageTypeIdEnum.TEXT -> {
                    type = mtie.value
                }
                // When chat_room_need_recall is false, recall messages get the unknown type and so
                // are drawn by the unknown-type providers.
                MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL -> {
                    // 控制是否能显示撤回消息
                    type = if (booleanResFromApp(R.bool.chat_room_need_recall)) MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value else MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value
                }
                else -> type = MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value
            }
        } catch (e: Exception) {
            // Any exception thrown while resolving the id ends here, so type is always left set to
            // a defined value.
            type = MessageTypeIdEnum.MESSAGE_TYPE_UN_KNOW.value
        }
    }
}
