/*
 * Declares the sent voice-call row, using the bare voice-call type as its view type along with the
 * send layout. Its convert adds nothing beyond the base provider's binding.
 */
package com.ralrofen.message.adapter.provider.voice_call

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * 聊天界面发送语音
 */
class ConversationVoiceCallSenderItemProvider : MessageBaseItemProvider() {
    /**
     * The receiver counterpart adds MESSAGE_TYPE_FOR_RECEIVE to this same value.
     */
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_VOICE_CALL.value
    override val layoutId: Int = R.layout.item_conversation_voice_call_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)

    }

}
