/*
 * Binds a sent gold-benefits message row with its text and a delivery status line. Stored messages
 * show only Read or Delivered. Live messages in webSocketData map the sending, sent, failed and
 * read states, and any other status code is shown as its raw number. Only the failed state shows
 * the failure icon and the not-delivered colour.
 */
package com.ralrofen.message.adapter.provider.gold_benefits

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageStatusEnum
import com.ralrofen.message.msgenum.MessageTypeIdEnum

class ConversationSendGoldBenefitsItemProvider : MessageBaseItemProvider() {
    /**
     * The bare gold type id marks the sent row; the receive provider adds the receive id to it.
     */
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_GOLD.value
    override val layoutId: Int = R.layout.item_conversation_gold_benefits_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity
    ) {
        super.convert(helper, item)
        // Each branch below sets the status text, colour and failure icon, because a recycled row
        // may still carry a failed state from its last bind.
        val tvSendStatus = helper.getView<TextView>(R.id.tvSendStatus)
        val imgSendFailed = helper.getView<ImageView>(R.id.img_send_failed)
        if (item.webSocketData == null) {
            helper.setText(R.id.tv_conversation, item.message)
            // History rows never show sending or failed; any status other than READ reads as
            // Delivered.
            if (item.messageStatus == MessageStatusEnum.READ.value) {
                tvSendStatus.text = string(R.string.label_read)
            } else {
                tvSendStatus.text = string(R.string.label_delivered)
            }
            visible(imgSendFailed,false)
            tvSendStatus.setTextColor(
                color(context,com.ralrofen.common.R.color.text_sub_theme))
        } else {
            // webSocketData was checked for null just above, so the !! assertions in this branch
            // hold for this bind.
            helper.setText(R.id.tv_conversation, item.webSocketData!!.content)
            if (item.webSocketData!!.messageStatus == MessageStatusEnum.SENDING.value) {
                tvSendStatus.text = string(R.string.label_sending)
                visible(imgSendFailed, false)
                tvSendStatus.setTextColor(
                    color(context,com.ralrofen.common.R.color.text_sub_theme))
            } else if (item.webSocketData!!.messageStatus == MessageStatusEnum.SEND_SUCCESS.value) {
                tvSendStatus.text = string(R.string.label_delivered)
                visible(imgSendFailed,false)
                tvSendStatus.setTextColor(
                    color(context,com.ralrofen.common.R.color.text_sub_theme))
            } else if (item.webSocketData!!.messageStatus == MessageStatusEnum.SEND_FAILED.value) {
                // Failed sends get the not-delivered colour and the visible failure icon, and
                // every other state resets both.
                tvSendStatus.text = string(R.string.label_not_delivered)
                tvSendStatus.setTextColor(
                    color(context,com.ralrofen.common.R.color.message_not_delivered_color))
                visible(imgSendFailed, true)
            } else if (item.webSocketData!!.messageStatus == MessageStatusEnum.READ.value) {
                tvSendStatus.text = string(R.string.label_read)
                visible(imgSendFailed, false)
                tvSendStatus.setTextColor(
                    color(context, com.ralrofen.common.R.color.text_sub_theme))
            } else {
                // An unlisted status code is shown as its digits, in the default colour and
                // without the failure icon.
                tvSendStatus.text = item.webSocketData!!.messageStatus.toString()
                visible(imgSendFailed, false)
                tvSendStatus.setTextColor(
                    color(context,com.ralrofen.common.R.color.text_sub_theme))
            }
        }
    }
}
