/*
 * Binds an outgoing like message. After the base binding, it puts a fixed string resource into
 * tv_conversation, so no field of the message affects the text.
 */
package com.ralrofen.message.adapter.provider.like

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationLikeSenderItemProvider(private val chatUserName: String) :
        MessageBaseItemProvider() {

    /**
     * The plain LIKE id is used here; the receive-side provider adds MESSAGE_TYPE_FOR_RECEIVE to
     * give its rows a separate view type.
     */
    override val itemViewType: Int = MessageTypeIdEnum.LIKE.value

    @LayoutRes
    override val layoutId: Int = R.layout.item_conversation_like_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.setText(R.id.tv_conversation, string(R.string.label_chat_like_send))
    }
}
