/*
 * Renders a sent video-call row as text. It follows the same source choice and status mapping as
 * the receiving provider, but its captions are worded from the caller's side.
 */
package com.ralrofen.message.adapter.provider.trtc_video

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.MessageVideoStatusEnum
import com.ralrofen.common.data.entity.VideoStatus
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * chatUserName appears only in the declined caption.
 */
class ConversationTRTCVideoSenderItemProvider(private val chatUserName: String?) :
    MessageBaseItemProvider() {
    override val itemViewType: Int = MessageTypeIdEnum.MESSAGE_TYPE_TRTC.value
    override val layoutId: Int = R.layout.item_conversation_trtc_video_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        if (item.webSocketData == null) {

            helper.setText(
                R.id.tv_conversation,
                getVideoText(videoStatus = item.xInfoLocalStatus(), duration = item.duration)
            )
        } else {

            helper.setText(
                R.id.tv_conversation, getVideoText(
                    videoStatus = item.webSocketData!!.xInfoLocalStatus(),
                    duration = item.webSocketData!!.duration
                )
            )
        }
    }

    private fun getVideoText(videoStatus: VideoStatus, duration: String = "120"): String {
        var message = context.getString(com.ralrofen.common.R.string.video_call)

        // Status values not listed here leave the generic video call text in place.
        when (videoStatus.status) {

            // From this side, a cancel carries no name while a decline names the other party.
            MessageVideoStatusEnum.SPONSOR_CANCEL.value ->
                message = "call canceled"

            MessageVideoStatusEnum.REJECT.value ->
                message = "call declined by $chatUserName"

            // Same formatting as the receiver: duration "90" gives arguments 1 and 30, and
            // non-numeric text makes toInt throw NumberFormatException.
            MessageVideoStatusEnum.TERMINATE.value -> {
                message = context.getString(
                    R.string.trtc_video_call_duration,
                    duration.toInt().div(60),
                    duration.toInt().rem(60)
                )

            }

            // Timeout and busy line both read as not answered.
            MessageVideoStatusEnum.TIMEOUT.value, MessageVideoStatusEnum.LINE_BUSY.value ->
                message = "call not answered"

        }
        return message

    }
}
