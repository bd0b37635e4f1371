/*
 * Binds an outgoing animated sticker row. It takes the sticker's Lottie JSON from either the
 * stored message or the socket payload, fills the delivery-status row, and then either plays the
 * animation or shows an unsupported hint. ChatStickerHelper.getJson is the only source of the
 * animation, and a null result means the sticker cannot be shown. Each branch sets the status
 * text, its colour and the failed icon's visibility, and both the hint and the animation
 * visibility are set on every bind, so a reused view holder keeps nothing from an earlier item.
 */
package com.ralrofen.message.adapter.provider.sticker

import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.ChatStickerHelper
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageStatusEnum
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.common.R as cR

class ConversationStickerAnimSendItemProvider : MessageBaseItemProvider() {
    override val itemViewType = MessageTypeIdEnum.MESSAGE_TYPE_STICKER_ANIM.value
    override val layoutId = R.layout.item_conversation_sticker_anim_send

    /**
     * The base binding runs first, and the views below are looked up by id from this row's layout
     * on each bind.
     */
    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        val tvSendStatus = helper.getView<TextView>(R.id.tvSendStatus)
        val imgSendFailed = helper.getView<ImageView>(R.id.img_send_failed)
        val imageAnim = helper.getView<LottieAnimationView>(R.id.image_anim)
        val unsupportedTips = helper.getView<TextView>(R.id.unsupported_tips)
        // Stored messages read the sticker JSON from message. Socket messages read it from the
        // payload and also set the send-status row, which stored messages clear.
        val json = if (item.webSocketData == null) {
            tvSendStatus.text = ""
            imgSendFailed.visible(false)
            tvSendStatus.setTextColor(color(context, cR.color.text_sub_theme))
            ChatStickerHelper.getJson(item.message)
        } else {
            // The .also block keeps getJson's result as json, while the status when runs only for
            // its effect on the status views.
            ChatStickerHelper.getJson(item.webSocketData!!.message).also {
                // SENDING, SEND_SUCCESS and READ map to their labels with the theme sub-colour and
                // the failed icon hidden. Only SEND_FAILED switches to the not-delivered colour
                // and shows the failed icon.
                when (item.webSocketData!!.messageStatus) {
                    MessageStatusEnum.SENDING.value -> {
                        tvSendStatus.text = string(R.string.label_sending)
                        imgSendFailed.visible(false)
                        tvSendStatus.setTextColor(color(context, cR.color.text_sub_theme))
                    }
                    MessageStatusEnum.SEND_SUCCESS.value -> {
                        tvSendStatus.text = string(R.string.label_delivered)
                        imgSendFailed.visible(false)
                        tvSendStatus.setTextColor(color(context, cR.color.text_sub_theme))
                    }
                    // This is the one branch that shows img_send_failed. Every other branch hides
                    // it, so the icon appears only while this status holds.
                    MessageStatusEnum.SEND_FAILED.value -> {
                        tvSendStatus.text = string(R.string.label_not_delivered)
                        tvSendStatus.setTextColor(color(context, cR.color.message_not_delivered_color))
                        imgSendFailed.visible(true)
                    }
                    MessageStatusEnum.READ.value -> {
                        tvSendStatus.text = string(R.string.label_read)
                        imgSendFailed.visible(false)
                        tvSendStatus.setTextColor(color(context, cR.color.text_sub_theme))
                    }
                    else -> {
                        // Any status not matched above shows its raw value as text in the normal
                        // colour, rather than leaving the previous label in place.
                        tvSendStatus.text = item.webSocketData!!.messageStatus.toString()
                        imgSendFailed.visible(false)
                        tvSendStatus.setTextColor(color(context, cR.color.text_sub_theme))
                    }
                }
            }
        }
        // With a null json, the hint replaces the animation view, so the row still has visible
        // content.
        if (json == null) {
            unsupportedTips.visible()
            imageAnim.gone()
        } else {
            unsupportedTips.gone()
            imageAnim.visible()
            // The json value goes straight to setAnimation, and playback starts on every bind, so
            // a rebound row starts its animation again.
            imageAnim.setAnimation(json)
            imageAnim.playAnimation()
        }
    }
}
