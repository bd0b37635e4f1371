/*
 * Drives RecyclerView diffing of the chat users list. Rows are matched by the other user's id. A
 * matched row counts as unchanged only when every shown field, the draft and the divider flag all
 * agree. No payload is given, so each row judged changed is rebound in full.
 */
package com.ralrofen.message.adapter.diffUtil

import androidx.recyclerview.widget.DiffUtil

import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * chatUsersList diff
 */
class DiffChatUsersCallback : DiffUtil.ItemCallback<ChatUsersListEntity>() {
    /**
     * check item
     */
    override fun areItemsTheSame(
        oldItem: ChatUsersListEntity,
        newItem: ChatUsersListEntity
    ): Boolean {
        // Identity rests on userId only. A conversation whose last message, counts or status
        // change keeps its row and is updated in place, not removed and reinserted.
        return oldItem.userId == newItem.userId
    }

    /**
     * check content
     */
    override fun areContentsTheSame(
        oldItem: ChatUsersListEntity,
        newItem: ChatUsersListEntity
    ): Boolean {
        // A match whose type string equals the MATCH value, with matchedExpired 0 and
        // matchedExpiredTime above 0, returns false before any field is compared. That row is
        // therefore rebound on every diff even when nothing differs.
        return if (newItem.messageType == MessageTypeIdEnum.MATCH.value.toString() && newItem.matchedExpired == 0 && newItem.matchedExpiredTime > 0) {
            false
        } else (oldItem.created == newItem.created
                && oldItem.topTime == newItem.topTime
                && oldItem.username == newItem.username
                && oldItem.age == newItem.age
                && oldItem.body == newItem.body
                && oldItem.canWink == newItem.canWink
                && oldItem.status == newItem.status
                && oldItem.avatar == newItem.avatar
                && oldItem.gender == newItem.gender
                && oldItem.hiddenGender == newItem.hiddenGender
                && oldItem.messageType == newItem.messageType
                && oldItem.hidden == newItem.hidden
                && oldItem.blockedMe == newItem.blockedMe
                && oldItem.lastMessage == newItem.lastMessage
                && oldItem.lastMessageSenderId == newItem.lastMessageSenderId
                && oldItem.lastHistoryId == newItem.lastHistoryId
                && oldItem.member == newItem.member
                && oldItem.online == newItem.online
                && oldItem.verified == newItem.verified
                && oldItem.newMessageCnt == newItem.newMessageCnt
                && oldItem.likedMe == newItem.likedMe
                && oldItem.liked == newItem.liked
                && oldItem.canAccessMyPrivate == newItem.canAccessMyPrivate
                && oldItem.matchedExpired == newItem.matchedExpired
                && oldItem.realChat == newItem.realChat
                && oldItem.sentMessageStatus == newItem.sentMessageStatus
                && oldItem.isStaff == newItem.isStaff
                && oldItem.isHideProfile() == newItem.isHideProfile()
                && oldItem.reactionType == newItem.reactionType
                && oldItem.draft == newItem.draft
                && oldItem.needHideDivider == newItem.needHideDivider)
    }

    /**
     * 指定修改元素的哪部分
     */
    override fun getChangePayload(
        oldItem: ChatUsersListEntity,
        newItem: ChatUsersListEntity
    ): Any? {
        // Null asks the adapter for a full rebind of the row.
        return null
    }
}
