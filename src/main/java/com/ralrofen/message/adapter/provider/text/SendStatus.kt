package com.ralrofen.message.adapter.provider.text

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageStatusEnum

/**
 * The delivery line under a sent message: read or delivered for stored messages, the socket state
 * for live ones; a failed send shows the failure icon.
 */
fun bindSendStatus(helper: BaseViewHolder, item: ChatMessageViewEntity) {
    val tvSendStatus = helper.getView<TextView>(R.id.tvSendStatus)
    val status = item.webSocketData?.messageStatus ?: item.messageStatus
    tvSendStatus.text = string(
        when (status) {
            MessageStatusEnum.SENDING.value -> R.string.label_sending
            MessageStatusEnum.SEND_FAILED.value -> R.string.label_not_delivered
            MessageStatusEnum.READ.value -> R.string.label_read
            else -> R.string.label_delivered
        }
    )
    val failed = status == MessageStatusEnum.SEND_FAILED.value
    tvSendStatus.setTextColor(
        color(tvSendStatus.context, if (failed) com.ralrofen.common.R.color.message_not_delivered_color else com.ralrofen.common.R.color.text_sub_theme)
    )
    helper.getView<ImageView>(R.id.img_send_failed).visible(failed)
}

/** The text of a message, stored or live. */
fun messageText(item: ChatMessageViewEntity): String = item.webSocketData?.content ?: item.message
