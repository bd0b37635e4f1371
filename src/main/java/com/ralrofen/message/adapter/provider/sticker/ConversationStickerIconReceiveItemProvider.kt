/*
 * Binds a received static sticker. It resolves a drawable resource id from the stored message or
 * the socket payload, then shows either that image or an unsupported hint. No delivery status is
 * handled on this receive side.
 */
package com.ralrofen.message.adapter.provider.sticker

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.ChatStickerHelper
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationStickerIconReceiveItemProvider : MessageBaseItemProvider() {
    /**
     * The sticker-icon id plus the receive offset separates this row type from the sender's plain
     * sticker-icon type.
     */
    override val itemViewType = MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ICON.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId = R.layout.item_conversation_sticker_icon_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        val imageIcon = helper.getView<ImageView>(R.id.image_icon)
        val unsupportedTips = helper.getView<TextView>(R.id.unsupported_tips)
        // The socket payload is read only when it is present. Otherwise the stored message field
        // is used, and either source can yield null.
        val icon = if (item.webSocketData == null) ChatStickerHelper.getIcon(item.message) else ChatStickerHelper.getIcon(item.webSocketData!!.message)
        // A null icon means getIcon did not resolve a drawable, so the hint is shown in place of
        // the image.
        if (icon == null) {
            unsupportedTips.visible()
            imageIcon.gone()
        } else {
            unsupportedTips.gone()
            imageIcon.visible()
            // The icon value is a drawable resource id used directly by setImageResource.
            imageIcon.setImageResource(icon)
        }
    }
}
