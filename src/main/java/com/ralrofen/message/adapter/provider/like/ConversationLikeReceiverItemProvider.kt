/*
 * Binds an incoming like message. After the base binding, it puts a fixed string resource into
 * tv_conversation, so no field of the message changes the text.
 */
package com.ralrofen.message.adapter.provider.like

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationLikeReceiverItemProvider(private val chatUserName: String) :
        MessageBaseItemProvider() {

    /**
     * Adding the receive offset to LIKE gives these rows a different view type from the send-side
     * like provider, which uses LIKE alone.
     */
    override val itemViewType: Int =
        MessageTypeIdEnum.LIKE.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value

    @LayoutRes
    override val layoutId: Int = R.layout.item_conversation_like_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.setText(R.id.tv_conversation, string(R.string.label_chat_like_receive))
    }
}
