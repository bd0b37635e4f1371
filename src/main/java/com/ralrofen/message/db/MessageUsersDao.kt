/*
 * Room DAO for the message_users table, which holds one row per chat partner or room. The list
 * reads sort by msg_top_time and then by last_message_created, both descending. The single-row
 * updates and the lookup match when either user_id or room_id equals the given id, so one call
 * reaches a row whether it is keyed by user or by room.
 */
package com.ralrofen.message.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface MessageUsersDao : BaseDao<MessageUsers> {

    /**
     * Rows with a larger msg_top_time come first. Rows with equal msg_top_time fall back to the
     * newest last_message_created.
     */
    @Query("SELECT * FROM message_users ORDER BY msg_top_time DESC,last_message_created DESC")
    suspend fun getAllChatUsers(): MutableList<MessageUsers>

    /**
     * Same order as getAllChatUsers, but returned as LiveData, which Room re-queries whenever the
     * table changes.
     */
    @Query("SELECT * FROM message_users ORDER BY msg_top_time DESC,last_message_created DESC")
    fun getAllUsers(): LiveData<List<MessageUsers>>

    /**
     * Only rows with a positive unread count, in the same pinned-then-newest order.
     */
    @Query("SELECT * FROM message_users WHERE new_messages > 0 ORDER BY msg_top_time DESC,last_message_created DESC")
    fun getAllUnReadUsers(): LiveData<List<MessageUsers>>

    /**
     * This is not a suspend function, so Room runs it as a blocking query on the caller's thread.
     */
    @Query("SELECT * FROM message_users WHERE user_id IN (:userIds)")
    fun getUsersByIds(userIds: Array<String>): MutableList<MessageUsers>

    @Query("DELETE FROM message_users")
    suspend fun deleteAll()

    // Replaces the whole user list with the given one
    @Transaction
    suspend fun pullToRefresh(obj: List<MessageUsers>) {
        // Both steps run in one Room transaction, so a failure in insertList rolls back the delete
        // and the old list stays.
        deleteAll()
        insertList(obj)
    }

    @Query("UPDATE message_users SET new_messages = 0 WHERE user_id = :userId")
    suspend fun cleanUpUnReadCount(userId: String?)

    @Query("UPDATE message_users SET reaction_type = :reactionType WHERE user_id = :roomId OR room_id = :roomId")
    fun updateConversationReactionByRoomId(roomId: String, reactionType: Int = 0)

    @Query(
        "UPDATE message_users SET status = :sentMessageStatus WHERE user_id = :userId OR room_id = :userId"
    )
    suspend fun updateSentMessageStatus(userId: String?, sentMessageStatus: Int = 0)

    /**
     * REPLACE drops any existing row with the same primary key and inserts obj whole, so every
     * column is overwritten.
     */
    @Insert(entity = MessageUsers::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun upDateLastMessage(obj: MessageUsers)

    @Query(
        "UPDATE message_users SET is_like =:liked,is_like_me =:likedMe,is_match_expired =:matchedExpired  WHERE user_id = :userId OR room_id = :userId"
    )
    suspend fun updateUserListMatchStatus(
        userId: String?,
        liked: Int = 0,
        likedMe: Int = 0,
        matchedExpired: Int = 0
    )

    /**
     * created_year is derived in SQLite from created, read as Unix seconds in local time. For
     * example, created = 86400 yields '1970'.
     */
    @Query(
        "UPDATE message_users SET msg_top_time =:msgTopTime,created=:created ,last_message_created=:lastMessageCreated,created_year= strftime('%Y',:created,'unixepoch','localtime')  WHERE user_id = :userId OR room_id = :userId"
    )
    suspend fun updateTopTime(userId: String, msgTopTime: Long, created: Long, lastMessageCreated: Long)

    @Query("UPDATE message_users SET can_access_my_private =:canAccessMyPrivate WHERE user_id = :userId OR room_id = :userId")
    suspend fun upDateLastCanAccessMyPrivate(userId: String, canAccessMyPrivate: Int)

    @Query("UPDATE message_users SET draft =:draftStr WHERE user_id = :userId OR room_id = :userId")
    suspend fun updateDraft(userId: String?, draftStr: String)

    /**
     * Room returns the first matching row when both a user_id match and a room_id match exist.
     */
    @Query("SELECT * FROM message_users WHERE user_id = :userId OR room_id = :userId")
    suspend fun getDraftByUserId(userId: String?): MessageUsers

}
