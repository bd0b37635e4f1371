/*
 * Binds a sent voice message row the same way as the received one, but mirrors the bubble width
 * and toggles a send-failure icon from webSocketData.messageStatus. Items without webSocketData
 * always hide the icon.
 */
package com.ralrofen.message.adapter.provider.voice

import android.text.TextUtils
import android.widget.ImageView
import android.widget.SeekBar
import androidx.constraintlayout.widget.Guideline
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageStatusEnum
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * 聊天界面发送语音
 */
class ConversationVoiceSenderItemProvider : MessageBaseItemProvider() {
    /**
     * The receiver counterpart adds MESSAGE_TYPE_FOR_RECEIVE to this same VOICE value, which keeps
     * the two row types distinct.
     */
    override val itemViewType: Int = MessageTypeIdEnum.VOICE.value
    override val layoutId: Int = R.layout.item_conversation_voice_send

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.getView<SeekBar>(R.id.audio_progress).apply {
            // Returning true consumes every touch, so the progress bar cannot be dragged.
            setOnTouchListener { _, _ -> true }
            invisible()
        }
        val guideLine = helper.getView<Guideline>(R.id.guideLine)
        val sendFailedImg = helper.getView<ImageView>(R.id.img_send_failed)
        var length = if (item.webSocketData == null) {
            item.apply {
                helper.setText(R.id.tvVoice, "$duration''")
            }
            // Every path sets the icon's visibility explicitly, because a recycled holder would
            // otherwise keep a failure icon from an earlier row.
            sendFailedImg.visible(false)
            if (TextUtils.isDigitsOnly(item.duration)) item.duration.toIntOrNull() ?: 0 else 0
        } else {
            item.webSocketData!!.apply {
                helper.setText(R.id.tvVoice, "$duration''")
            }
            val voiceDuration = item.webSocketData!!
            // Only SEND_FAILED shows the icon, while sending, success, read and any unknown status
            // hide it.
            when (voiceDuration.messageStatus) {
                MessageStatusEnum.SENDING.value -> { // 发送中
                    sendFailedImg.visible(false)
                }
                MessageStatusEnum.SEND_SUCCESS.value -> { // 发送成功
                    sendFailedImg.visible(false)
                }
                MessageStatusEnum.SEND_FAILED.value -> { // 发送失败
                    sendFailedImg.visible(true)
                }
                MessageStatusEnum.READ.value -> { // 已读
                    sendFailedImg.visible(false)
                }
                else -> { // 其它
                    sendFailedImg.visible(false)
                }
            }
            // Unparseable or overflowing durations give 0. The guideline then sits at 0.25 + (60 −
            // length) × 0.0075, for example 0 → 0.70, 20 → 0.55 and 60 → 0.25, and lengths above
            // 60 fall below 0.25.
            if (TextUtils.isDigitsOnly(voiceDuration.duration)) voiceDuration.duration.toIntOrNull() ?: 0 else 0
        }
        // 发送方气泡靠右，参考线随时长左移
        guideLine.setGuidelinePercent((60 - length) * 0.45f / 60f + 0.25f)
    }

}
