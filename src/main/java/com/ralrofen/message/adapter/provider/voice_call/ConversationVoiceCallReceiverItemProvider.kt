/*
 * Declares the received voice-call row. It offsets the voice-call type by MESSAGE_TYPE_FOR_RECEIVE
 * to keep it apart from the sent row and inflates its own layout.
 */
package com.ralrofen.message.adapter.provider.voice_call

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * 聊天界面接收语音
 */
class ConversationVoiceCallReceiverItemProvider : MessageBaseItemProvider() {
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_VOICE_CALL.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int = R.layout.item_conversation_voice_call_receive

    /**
     * Binds only what the base provider's convert binds, and sets nothing call-specific here.
     */
    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)

    }

}
