/*
 * Renders a received video-call row as one line of text. convert takes the call status and
 * duration from the item, or from its webSocketData when that is set, and passes both to
 * getVideoText. getVideoText maps the status to a caption, and unmatched statuses keep the generic
 * video call string.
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
 * chatUserName is used only to name the other party in the caller-cancelled caption.
 */
class ConversationTRTCVideoReceiverItemProvider(private val chatUserName: String?) :
    MessageBaseItemProvider() {

    override val itemViewType: Int =
        MessageTypeIdEnum.MESSAGE_TYPE_TRTC.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int = R.layout.item_conversation_trtc_video_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        // Status and duration always come from the same source, chosen by whether webSocketData is
        // set.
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

        when (videoStatus.status) {
            MessageVideoStatusEnum.SPONSOR_CANCEL.value ->
                message = "call canceled by $chatUserName"

            MessageVideoStatusEnum.REJECT.value ->
                message = "call declined"

            MessageVideoStatusEnum.TERMINATE.value -> {
                // For an ended call, duration is split by 60 into the two format arguments, so
                // "125" gives 2 and 5. Non-numeric text makes toInt throw NumberFormatException.
                message = context.getString(
                    R.string.trtc_video_call_duration,
                    duration.toInt().div(60),
                    duration.toInt().rem(60)
                )

            }

            // Timeout and busy line share one caption.
            MessageVideoStatusEnum.TIMEOUT.value, MessageVideoStatusEnum.LINE_BUSY.value ->
                message = "missed call"
        }
        return message
    }
}
