/*
 * Base row provider for chat room messages. Its convert binds the time header shared by every
 * message layout. Subclasses use the helpers to size image bubbles, pick reaction icons and
 * backgrounds, and word match-expiry text. The header is bound only in this convert, so a subclass
 * override that skips it leaves a recycled row's old header in place.
 */
package com.ralrofen.message.adapter.provider

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.util.DateUtils
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.extend.BooleanExt
import com.ralrofen.libs.extend.Otherwise
import com.ralrofen.libs.extend.WithData
import com.ralrofen.libs.extend.drawable
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.message.R
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import com.ralrofen.message.viewmodel.ViewModelWithFlag

import java.util.Date

/**
 * 聊天室消息 item 的基类，负责显示时间等公共部分
 */
abstract class ChatRoomBaseItemProvider : BaseItemProvider<ViewModelWithFlag>() {

    override fun convert(helper: BaseViewHolder, itemData: ViewModelWithFlag) {
        showTime(helper, itemData.item)
    }


    private fun showTime(helper: BaseViewHolder, item: ChatMessageViewEntity){
        // Any exception, such as a timestamp that is not numeric, is printed and hides the header.
        try{
            val timeLayout = helper.getView<Group>(R.id.group_time)
            // Recall messages never show a time header, whatever showTime says.
            if (item.messageType == MessageTypeIdEnum.MESSAGE_TYPE_RE_CALL.value) {
                timeLayout.visible(false)
                return
            }
            val tvSystemMessage = helper.getView<TextView>(R.id.tvSystemMessage)
            // Only showTime == 1 shows the header; every other value hides it and clears the text
            // so a recycled view shows nothing.
            if (item.showTime==1){
            val time = if (item.webSocketData == null) {
                // Appending three zeros turns a seconds timestamp into milliseconds, e.g. 12
                // becomes 12000 ms; the live message's own time is used when socket data is
                // present.
                DateUtils.transformMessageTime(Date("${item.created}000".toLong()))
            } else {
                DateUtils.transformMessageTime(Date("${item.webSocketData!!.time}000".toLong()))
            }
            if (time.isEmpty()) {
                timeLayout.visible(false)
                tvSystemMessage.text = ""
            } else {
                timeLayout.visible(true)
                tvSystemMessage.text = time
            }}else{
                timeLayout.visible(false)
                tvSystemMessage.text = ""
            }
        }catch (e:Exception){
            e.printStackTrace()
            // getViewOrNull keeps this fallback from throwing again when the layout lacks these
            // views.
            helper.getViewOrNull<Group>(R.id.group_time)?.visible(false)
            helper.getViewOrNull<TextView>(R.id.tvSystemMessage)?.text = ""
        }
    }

    //宽高比例
    fun pairWidthAndHeight(
        width: Int = 0,
        height: Int = 0
    ): Pair<Int, Int> {
        // Unless both sides exceed 300, the bubble falls back to a 600 by 600 square.
        if (!(width > 300 && height > 300)) {
            return Pair(600, 600)
        }
        var realWidth = 600
        var realHeight = 600
        // Landscape or square: width is capped at 600 and height scaled with integer division,
        // e.g. 1200x800 gives 600x400.
        val ext: BooleanExt<Unit> = if (width >= height) {
            realWidth = when {
                width > 600 -> 600
                width < 300 -> 300
                else -> width
            }
            realHeight = realWidth * height / width
            WithData(Unit)
        } else {
            Otherwise
        }
        when (ext) {
            is Otherwise -> {
                // Portrait: height is capped at 600 and width scaled, e.g. 400x900 gives height
                // 600 and width 400*600/900 = 266.
                realHeight = when {
                    height > 600 -> 600
                    height >= 300 -> height
                    else -> 300
                }
                realWidth = width * realHeight / height
            }
            is WithData -> ext.data
        }
        return Pair(realWidth, realHeight)
    }

    /**
     * Types 2, 3 and 4 map to the _2 emoji set; any other type gets null.
     */
    fun getReactionDrawable(reactionType: Int) = when (reactionType) {
        2 -> drawable(BaseApplication.gContext, com.ralrofen.common.R.drawable.emoji_love_2)
        3 -> drawable(BaseApplication.gContext, com.ralrofen.common.R.drawable.emoji_kiss_2)
        4 -> drawable(BaseApplication.gContext, com.ralrofen.common.R.drawable.emoji_nice_2)
        else -> null
    }

    /**
     * Never returns null: 2 and 3 get their own icons, and every other value, 1 included, gets the
     * nice icon.
     */
    fun getChatRoomReactionDrawable(reactionType: Int) = when (reactionType) {
        2 -> drawable(BaseApplication.gContext, com.ralrofen.common.R.drawable.emoji_love_1)
        3 -> drawable(BaseApplication.gContext, com.ralrofen.common.R.drawable.emoji_kiss_1)
        4 -> drawable(BaseApplication.gContext, com.ralrofen.common.R.drawable.emoji_nice_1)
        1 -> drawable(BaseApplication.gContext, com.ralrofen.common.R.drawable.emoji_nice_1)
        else -> drawable(BaseApplication.gContext, com.ralrofen.common.R.drawable.emoji_nice_1)
    }

    /**
     * reacted 1 picks the selected background, any other value the plain one; the send-side setter
     * below follows the same rule.
     */
    fun setChatroomReceiveSelectedBackground(view: View, reacted: Int) {
        if (reacted == 1) view.background = drawable(context, R.drawable.shape_chat_room_reaction_receive_bg_selected)
        else view.background = drawable(context, R.drawable.shape_chat_room_reaction_receive_bg)
    }

    fun setChatroomSendSelectedBackground(view: View, reacted: Int) {
        if (reacted == 1) view.background = drawable(context, R.drawable.shape_chat_room_reaction_send_bg_selected)
        else view.background = drawable(context, R.drawable.shape_chat_room_reaction_send_bg)
    }

    companion object {
        fun loadFirstMatch(time: Long = 0): String {
            var index = ""
            // lastTime is the milliseconds left until the epoch-millisecond time; zero or negative
            // falls to the else branch, which formats the expiry time itself.
            val lastTime = (time - Date().time)
            index = when {
                // Up to one hour shows whole minutes, rounded down, with 0 and 1 both read as 1
                // minute, e.g. 90000 ms gives 1 minute.
                lastTime > 0 && lastTime <= 3600000 -> string(R.string.label_chat_match_hour).format(
                    (lastTime / 60000).let { unit -> if (unit != 1L && unit != 0L) "$unit minutes" else "1 minute" }
                )
                // Above one hour and up to one day shows whole hours, e.g. 5400000 ms gives 1
                // hour.
                lastTime > 3600000 && lastTime <= 86400000 -> string(R.string.label_chat_match_hour)
                    .format((lastTime / 3600000).let { unit -> if (unit != 1L && unit != 0L) "$unit hours" else "1 hour" })
                // From one to two days, and beyond two days, fixed strings are used with no count.
                lastTime > 86400000 && lastTime <= (86400000 * 2) -> string(R.string.label_chat_match_2_day)
                lastTime > (86400000 * 2) -> string(R.string.label_chat_match_24)
                else -> string(R.string.match_expired_time).format(DateUtils.matchMessageTime(Date(time)))
            }
            return index
        }
    }
}
