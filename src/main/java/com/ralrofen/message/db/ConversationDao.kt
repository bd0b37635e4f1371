/*
 * Declares the reads and writes on stored chat messages that ConversationDao_Impl carries out in
 * SQL. Reads come as a LiveData that queries again after table changes, or as blocking lists and
 * single rows. The writes besides the BaseDao ones also block, each in its own transaction. Rows
 * are found by message id or history id, by local id, or by room.
 */
package com.ralrofen.message.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import com.ralrofen.message.entity.ReactionInfo

/**
 * The messages of conversation_tab. A message is found by its message id or, for rows from the
 * history API, its history id.
 */
@Dao
interface ConversationDao : BaseDao<Conversation> {
    fun getConversationByRoomId(roomId: String): LiveData<List<Conversation>>

    /**
     * The same rows in the same order as the LiveData read, but queried once on the calling
     * thread.
     */
    fun getConversationListByRoomId(roomId: String): MutableList<Conversation>

    /**
     * Null when no row matches; if several rows match, one of them, in no set order.
     */
    fun getConversationByMessageId(messageId: String): Conversation

    fun getConversationByLocalId(localId: String): Conversation

    fun updateMessageReadStatus(messageStatus: Int, messageId: String)

    /**
     * Each item is written separately, under its history id, or under its message id when the
     * history id is null or empty.
     */
    fun updateConversationReadStatus(conversationItem: List<Conversation>)

    fun updateMessageAccessPrivatePhotoStatus(messageStatus: Int, messageId: String, url: String, privatePhotoCount: Int, privateAlbumStatus: Int)

    fun updateMessageAccessPrivatePhotoStatus(conversationItem: List<Conversation>)

    fun updateInviteUploadPhotoPhoto(messageId: String, url: String, photoType: Int, width: Int, height: Int, privateAlbumStatus: Int)

    fun updateInviteUploadPhotoPhoto(conversationItem: List<Conversation>)

    /**
     * Changes every message of the room.
     */
    fun updateRequestAccessPrivatePhotoStatus(roomId: String, canAccessMyPrivate: Int)

    fun updateMatchStatus(messageId: String, realChat: Int)

    fun updateConversationAudioUrl(url: String, localPhotoPath: String, localId: String, duration: Int, createTime: Long, attachId: String)

    fun updateConversationImageUrl(url: String, localPhotoPath: String, localId: String, width: Int, height: Int, createTime: Long, progress: Int, attachId: String)

    /**
     * Picks one of the four writes below from whether both sizes are non-zero and whether roomId
     * is empty.
     */
    fun updateConversationMessageStatus(messageId: String, localId: String, messageStatus: Int, roomId: String, width: Int, height: Int)

    fun updateConversationImageByLocalId(messageId: String, localId: String, messageStatus: Int, width: Int, height: Int)

    fun updateConversationImageByRoomId(messageId: String, localId: String, messageStatus: Int, roomId: String, width: Int, height: Int)

    fun updateConversationByLocalId(messageId: String, localId: String, messageStatus: Int)

    fun updateConversationByRoomId(messageId: String, localId: String, messageStatus: Int, roomId: String)

    /**
     * An empty roomId drops the room condition.
     */
    fun updateMessageContent(messageId: String, content: String, roomId: String, type: String, typeId: Int)

    fun updateReactionStatusMessage(messageId: String, roomId: String, reactionInfo: List<ReactionInfo>)

    fun updateVideoChatMessageContent(messageId: String, content: String, videoStatus: Int, duration: String)

    fun updateVideoChatMessageContentByLocalId(messageId: String, content: String, localId: String)

    fun updateBoltMessageOp(messageId: String, oppositeReadTime: Long)

    fun updateBoltMessageSelf(messageId: String, selfReadTime: Long)

    fun deleteTipsMessage(roomId: String, typeId: Int)

    /** A reported image is shown blurred from then on (detectedStatus 1). */
    fun updateReportedImage(messageId: String)

    fun updateReportedImage(messageId: String, url: String)

    fun updateReplyTypeId(messageId: String, replyTypeId: Int)

    fun updateEnableAccessRequest(messageId: String, enableAccessRequest: Boolean)

    fun updateDetectedStatus(messageId: String, status: Int)

    /**
     * Deletes only when both the local id and the room match.
     */
    fun deleteMessageByLocalId(localId: String, roomId: String)
}
