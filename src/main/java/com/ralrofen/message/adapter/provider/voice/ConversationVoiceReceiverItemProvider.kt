/*
 * Binds a received voice message row. It shows the duration from webSocketData when present,
 * otherwise from the item itself. It blocks touch on the progress SeekBar and moves the bubble's
 * guideline according to the parsed seconds.
 */
package com.ralrofen.message.adapter.provider.voice

import android.text.TextUtils
import android.widget.SeekBar
import androidx.constraintlayout.widget.Guideline
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.libs.extend.invisible
import com.ralrofen.message.R
import com.ralrofen.message.adapter.provider.MessageBaseItemProvider
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * 聊天界面接收语音
 */
class ConversationVoiceReceiverItemProvider : MessageBaseItemProvider() {
    override val itemViewType: Int = MessageTypeIdEnum.VOICE.value + MessageTypeIdEnum.MESSAGE_TYPE_FOR_RECEIVE.value
    override val layoutId: Int = R.layout.item_conversation_voice_receive

    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        super.convert(helper, item)
        helper.getView<SeekBar>(R.id.audio_progress).apply {
            // Returning true consumes every touch, so the user cannot drag the progress bar.
            setOnTouchListener { _, _ -> true }
            invisible()
        }
        val guideLine = helper.getView<Guideline>(R.id.guideLine)

        // Non-numeric durations, and digit strings too long for Int, parse to 0. The guideline
        // then lands at 0.25 + length × 0.0075, for example 0 → 0.25, 30 → 0.475 and 60 → 0.70,
        // and lengths above 60 go past 0.70 because nothing clamps them.
        val length = if (item.webSocketData == null) {
            item.apply {
                helper.setText(R.id.tvVoice, "$duration’’")
            }
            if (TextUtils.isDigitsOnly(item.duration)) item.duration.toIntOrNull() ?: 0 else 0
        } else {
            item.webSocketData!!.apply {
                helper.setText(R.id.tvVoice, "$duration’’")
            }
            if (TextUtils.isDigitsOnly(item.webSocketData!!.duration)) item.webSocketData!!.duration.toIntOrNull() ?: 0 else 0
        }
        // 气泡宽度随时长增长，在 25% 到 70% 之间
        guideLine.setGuidelinePercent(length * 0.45f / 60f + 0.25f)
    }

}
