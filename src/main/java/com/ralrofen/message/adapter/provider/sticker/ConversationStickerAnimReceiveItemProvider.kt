/*
 * Binds a received animated sticker: the message text is passed to ChatStickerHelper, and whether
 * that gives animation JSON decides between playing a Lottie animation and showing the unsupported
 * tip.
 */
package com.ralrofen.message.adapter.provider.sticker

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.ChatStickerHelper
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.adapter.provider.text.messageText
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * An animated sticker I received; an unknown sticker shows the unsupported tip.
 */
class ConversationStickerAnimReceiveItemProvider : MessageBaseItemProvider() {
    override val itemViewType = MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ANIM.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId = R.layout.item_conversation_sticker_anim_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        val imageAnim = helper.getView<LottieAnimationView>(R.id.image_anim)
        // Looked up by the message text; a null result sends the row down the unsupported path.
        val json = ChatStickerHelper.getJson(messageText(item))
        // Exactly one of the tip and the animation is visible, so a recycled row never shows both
        // or neither.
        helper.getView<TextView>(R.id.unsupported_tips).visible(json == null)
        imageAnim.visible(json != null)
        if (json != null) {
            // Set and started again on every bind, so a reused view plays the sticker of the row
            // it now holds.
            imageAnim.setAnimation(json)
            imageAnim.playAnimation()
        }
    }
}
