/*
 * Binds chat message rows and supplies shared helpers for the message item providers that extend
 * it. convert fills the timestamp row from the entity's showTime flag and its created or WebSocket
 * time, so subclasses call super.convert before binding their own views. pairWidthAndHeight fits
 * an image by scaling its longer side, then passes both sides through bounded for a screen cap.
 * Reaction icons and chat room backgrounds are picked from small integer codes, and the companion
 * formats the time left on a match.
 */
package com.ralrofen.message.adapter.provider

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.util.DateUtils
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.Otherwise
import com.ralrofen.libs.extend.WithData
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

import java.util.Date

abstract class MessageBaseItemProvider : BaseItemProvider<ChatMessageViewEntity>() {


    /**
     * Shared binding step; subclass providers call this first and then set their own views.
     */
    override fun convert(helper: BaseViewHolder, item: ChatMessageViewEntity) {

        showTime(helper, item)

    }

    /**
     * Recalled messages never show a time. Otherwise the row shows only when showTime is 1 and the
     * formatted text is not empty; every other path hides the group and blanks the text, so a
     * recycled holder keeps no old time.
     */
    private fun showTime(helper: BaseViewHolder, item: ChatMessageViewEntity) {
        try {
            val group = helper.getView<Group>(R.id.group_time)
            if (item.messageType == MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value) {
                group.visible(false)
            } else {
                val tvSystemMessage = helper.getView<TextView>(R.id.tvSystemMessage)
                if (item.showTime == 1) {
                    //WebSocket 实时消息使用消息自带的时间
                    val string =
                        if (item.webSocketData == null) {
                            // Appending "000" turns a seconds value into milliseconds for Date, so
                            // 1234 becomes 1234000. If the joined text is not a number, toLong
                            // throws and the catch below hides the row.
                            DateUtils.transformMessageTime(Date(("${item.created}" + "000").toLong()))
                        } else {
                            DateUtils.transformMessageTime(Date(("${item.webSocketData!!.time}" + "000").toLong()))
                        }
                    if (string.isEmpty()) {
                        group.visible(false)
                        tvSystemMessage.text = ""
                    } else {
                        group.visible(true)
                        tvSystemMessage.text = string
                    }
                } else {
                    group.visible(false)
                    tvSystemMessage.text = ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // getViewOrNull is used here so that a layout without these views does not throw a
            // second time.
            helper.getViewOrNull<Group>(R.id.group_time)?.visible(false)
            helper.getViewOrNull<TextView>(R.id.tvSystemMessage)?.text = ""
        }
    }


    /**
     * Returns a display size that keeps the aspect ratio. The longer side is capped at
     * MESSAGE_IMAGE_DEFAULT_MAX_PIX, and at MESSAGE_IMAGE_MAX_DP so that it fits its row on any screen.
     */
    fun pairWidthAndHeight(
        width: Int = 0,
        height: Int = 0
    ): Pair<Int, Int> {
        // Unless both sides exceed 300, the result is always the default square, 600x600 (bounded).
        if (width > 300 && height > 300) {
            var realWidth = 0;
            var realHeight = 0;
            // The if yields a marker. WithData means a landscape or square image, whose width is
            // scaled just below; Otherwise means a portrait image, which the next block handles.
            val exhaustiveSafe = if (width >= height) {
                realWidth = when {
                    width > MESSAGE_IMAGE_DEFAULT_MAX_PIX -> {
                        MESSAGE_IMAGE_DEFAULT_MAX_PIX;
                    }
                    width < 300 -> {
                        300;
                    }
                    else -> {
                        width;
                    }
                }
                // Height follows the width's scale, and multiplying before dividing keeps integer
                // precision: 1200x800 gives width 600 and height 600*800/1200 = 400.
                realHeight = realWidth * height / width
                WithData(Unit);
            } else {
                Otherwise;
            }
            if (exhaustiveSafe is Otherwise) {
                realHeight = when {
                    height > MESSAGE_IMAGE_DEFAULT_MAX_PIX -> {
                        MESSAGE_IMAGE_DEFAULT_MAX_PIX;
                    }
                    height < 300 -> {
                        300;
                    }
                    else -> {
                        height;
                    }
                }
                // The portrait case mirrors the one above: 800x1600 gives height 600 and width
                // 800*600/1600 = 300.
                realWidth = width * realHeight / height
            }
            return bounded(realWidth, realHeight)
        }
        return bounded(MESSAGE_IMAGE_DEFAULT_MAX_PIX,MESSAGE_IMAGE_DEFAULT_MAX_PIX);
    }

    /**
     * The scale is capped at 1, so this only ever shrinks. If dp2Px gives 400 px for
     * MESSAGE_IMAGE_MAX_DP, 600x400 becomes 400x266, because toInt truncates.
     */
    private fun bounded(width: Int, height: Int): Pair<Int, Int> {
        val scale = minOf(1f, MESSAGE_IMAGE_MAX_DP.dp2Px().toFloat() / maxOf(width, height))
        return Pair((width * scale).toInt(), (height * scale).toInt())
    }

    /**
     * Codes 2, 3 and 4 map to the love, kiss and nice icons; any other code returns null.
     */
    fun getReactionDrawable(reactionType: Int): Drawable? {
        return when (reactionType) {
            2 -> BaseApplication.gContext.drawable(
                com.ralrofen.common.R.drawable.emoji_love_2
            )
            3 -> BaseApplication.gContext.drawable(
                com.ralrofen.common.R.drawable.emoji_kiss_2
            )
            4 -> BaseApplication.gContext.drawable(
                com.ralrofen.common.R.drawable.emoji_nice_2
            )
            else -> null
        }
    }

    /**
     * Unlike getReactionDrawable, this never returns null. Every code other than 2 or 3 gets the
     * nice icon, including 4 and unknown values.
     */
    fun getChatRoomReactionDrawable(reactionType: Int): Drawable? {
        return when (reactionType) {
            2 -> BaseApplication.gContext.drawable(
                com.ralrofen.common.R.drawable.emoji_love_1
            )
            3 -> BaseApplication.gContext.drawable(
                com.ralrofen.common.R.drawable.emoji_kiss_1
            )
            else -> BaseApplication.gContext.drawable(
                com.ralrofen.common.R.drawable.emoji_nice_1
            )
        }
    }

    /**
     * Only reacted == 1 selects the highlighted shape. The background is set on both paths, so a
     * reused view is reset.
     */
    fun setChatroomReceiveSelectedBackground(view: View, reacted: Int) {
        if (reacted == 1) {
            view.background =
                context.drawable(R.drawable.shape_chat_room_reaction_receive_bg_selected);
        } else {
            view.background = context.drawable(R.drawable.shape_chat_room_reaction_receive_bg);
        }
    }

    /**
     * Same rule as the receive variant, using the send-side shapes.
     */
    fun setChatroomSendSelectedBackground(view: View, reacted: Int) {
        if (reacted == 1) {
            view.background =
                context.drawable(R.drawable.shape_chat_room_reaction_send_bg_selected);
        } else {
            view.background = context.drawable(R.drawable.shape_chat_room_reaction_send_bg);
        }
    }

    companion object {

        //忽略seconds 不足分钟，展示1 min
        fun loadFirstMatch(time: Long = 0): String {
            // time is compared with the current epoch milliseconds. A positive difference is the
            // time left and picks one of the buckets below; zero or less formats the expired
            // message from time itself.
            val currlong = time - Date().time;
            return if (currlong > 0) {
                when (currlong) {
                    in (0..3600000) -> {
                        // 150000 ms left gives 2 minutes. 90000 gives 1 and 30000 gives 0, and
                        // both of these show as 1 minute.
                        var minutes = currlong / (60 * 1000);
                        if (minutes == 1L || minutes == 0L) {
                            minutes = 1L;
                        }
                        string(com.ralrofen.message.R.string.label_chat_match_hour).format(
                            if (minutes == 1L) "$minutes minute" else "$minutes minutes"
                        );
                    }
                    in (3600001..86400000) -> {
                        // Hours truncate: 5400000 ms gives 1 hour, and exactly 86400000 gives 24
                        // hours.
                        var hours = currlong / (60 * 60 * 1000);
                        if (hours == 1L || hours == 0L) {
                            hours = 1L;
                        }
                        string(com.ralrofen.message.R.string.label_chat_match_hour).format(
                            if (hours == 1L) "$hours hour" else "$hours hours"
                        )
                    }
                    in (86400001..172800000) -> {
                        // More than one day and up to two days shows a fixed label; beyond two
                        // days, a different fixed label is used.
                        string(com.ralrofen.message.R.string.label_chat_match_2_day)
                    }
                    in 172800001..Long.MAX_VALUE -> {
                        string(com.ralrofen.message.R.string.label_chat_match_24)
                    }
                    else -> {
                        ""
                    }
                }
            } else {
                String.format(
                    string(com.ralrofen.message.R.string.match_expired_time),
                    DateUtils.matchMessageTime(Date(time))
                )
            }
        }
    }

}
