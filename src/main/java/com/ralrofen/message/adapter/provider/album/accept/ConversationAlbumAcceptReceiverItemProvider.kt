/*
 * Binds the receive-side row announcing an accepted private album request. After the shared time
 * row, it fills the text with the chat user's name and styles the check link beneath it, whose
 * visibility follows showCheckProfileLink.
 */
package com.ralrofen.message.adapter.provider.album.accept

import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationAlbumAcceptReceiverItemProvider(private val chatUserName: String?) : MessageBaseItemProvider() {
    /**
     * Adding the receive value keeps this row's view type distinct from the sender provider's,
     * which uses the plain accept value.
     */
    override val itemViewType: Int =
        MessageTypeIdEnum.ACCEPT_PRIVATE_ALBUM_REQUEST.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int = R.layout.item_conversation_album_accept_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.setText(
            R.id.tv_conversation,
            String.format(string(R.string.user_share_private), chatUserName)
        )
        helper.getView<TextView>(R.id.checkOutSharePrivatePhoto).apply {
            // Assigning flags replaces every other paint flag, so anti-aliasing is turned back on
            // right after.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
            visible(item.showCheckProfileLink)
        }

    }
}
