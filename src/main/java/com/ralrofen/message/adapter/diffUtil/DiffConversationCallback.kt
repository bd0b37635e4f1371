/*
 * Drives RecyclerView diffing of conversation messages. Stored messages are matched by history id
 * and compared field by field. Any new item that carries socket data never matches, so live
 * messages are always handled as removed and inserted rather than updated.
 */
package com.ralrofen.message.adapter.diffUtil

import androidx.recyclerview.widget.DiffUtil

import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * 会话界面消息 diff 实现
 */
class DiffConversationCallback : DiffUtil.ItemCallback<ChatMessageViewEntity>() {
    /**
     * 检查是否是相同的数据
     */
    override fun areItemsTheSame(
        oldItem: ChatMessageViewEntity,
        newItem: ChatMessageViewEntity
    ): Boolean {
        // Only the new item is checked, so an old live entry replaced by a stored one with the
        // same history id still matches.
        return if (newItem.webSocketData == null) oldItem.historyId == newItem.historyId else false
    }

    /**
     * 检查是否有内容改变
     */
    override fun areContentsTheSame(
        oldItem: ChatMessageViewEntity,
        newItem: ChatMessageViewEntity
    ): Boolean {
        // DiffUtil asks this only after areItemsTheSame returned true, which never happens for
        // socket items; the false here keeps both answers in line.
        return if (newItem.webSocketData == null) {
            // Tips messages always report changed, so they are rebound whenever a list is
            // submitted.
            if (newItem.messageType == MessageTypeIdEnum.MESSAGE_TYPE_TIPS.value) {
                false
            } else ((oldItem.message == newItem.message)
                    && (oldItem.showTime == newItem.showTime)
                    && (oldItem.conversation_primary_key == newItem.conversation_primary_key)
                    && (oldItem.privatePhotoCount == newItem.privatePhotoCount)
                    && (oldItem.realChat == newItem.realChat)
                    && (oldItem.canAccessMyPrivate == newItem.canAccessMyPrivate)
                    && (oldItem.privateAlbumStatus == newItem.privateAlbumStatus)
                    && (oldItem.photoType == newItem.photoType)
                    && (oldItem.created == newItem.created)
                    && (oldItem.duration == newItem.duration)
                    && (oldItem.historyId == newItem.historyId)
                    && (oldItem.messageType == newItem.messageType)
                    && (oldItem.roomId == newItem.roomId)
                    && (oldItem.reactionType == newItem.reactionType)
                    && (oldItem.status == newItem.status)
                    && (oldItem.sender == newItem.sender)
                    && (oldItem.url == newItem.url)
                    && (oldItem.width == newItem.width)
                    && (oldItem.height == newItem.height)
                    && (oldItem.messageStatus == newItem.messageStatus))
        } else false
    }

    /**
     * 指定修改元素的哪部分
     */
    override fun getChangePayload(
        oldItem: ChatMessageViewEntity,
        newItem: ChatMessageViewEntity
    ): Any? {
        // No payload, so a changed message is rebound in full.
        return null
    }
}
