/*
 * Keeps two observable chat-user lists in step with the message database and forwards every other
 * read or write to MessageRepository through coroutines. The init block connects the repository's
 * user and unread-user LiveData to two MediatorLiveData fields, converting each emission with
 * MessageUtil.messageUserToChatUser. Every other method starts a coroutine on viewModelScope, a
 * class-owned scope on Dispatchers.Main that is bound to viewModelJob. Reads hand their results to
 * a caller-supplied callback and return the Job. Cancelling that job in onCleared stops any work
 * that is still pending.
 */
package com.ralrofen.message.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.ralrofen.message.db.Conversation
import com.ralrofen.message.db.MessageRepository
import com.ralrofen.message.db.MessageUsers
import com.ralrofen.message.db.MessageUtil
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.entity.ReactionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MessageUsersViewModel(private val messageRepository: MessageRepository) : ViewModel() {
    /**
     * Set to true in init, before the LiveData sources are attached; no shown method sets it back
     * to false.
     */
    var isInitGetAllUsers=MutableLiveData(false)
    /**
     * LiveData对象，用于观察聊天用户列表的变化。
     */
    var chatUsersList: MediatorLiveData<List<ChatUsersListEntity>> = MediatorLiveData()

    /**
     * LiveData对象，用于观察未读聊天用户列表的变化。
     */
    var chatUnreadUsersList: MediatorLiveData<List<ChatUsersListEntity>> = MediatorLiveData()

    /**
     * 与 ViewModel 相关联的 viewModelJob。它被取消，当 ViewModel 停止使用时。
     */
    private val viewModelJob = Job()

    /**
     * ViewModel 中协程的范围。使用 viewModelJob 以确保
     * 当 ViewModel 停止使用时取消协程。使用 Dispatchers.Main
     * 以确保协程在主线程上启动。
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    init {
        isInitGetAllUsers.value = true
        // map creates a derived LiveData that converts each list the repository emits, so
        // observers only ever receive ChatUsersListEntity items.
        val liveData = messageRepository.getAllUsers().map {
            MessageUtil.messageUserToChatUser(it)
        }
        // The mediator republishes each converted list unchanged, and it only listens to the
        // source while chatUsersList itself has an active observer.
        chatUsersList.addSource(liveData) { list ->
            chatUsersList.value = list
        }

        // Same wiring as the full list, but fed by the repository's unread-user query, so the two
        // lists update independently.
        val unreadUsers = messageRepository.getAllUnreadUsers().map {
            MessageUtil.messageUserToChatUser(it)
        }
        chatUnreadUsersList.addSource(unreadUsers) { list ->
            chatUnreadUsersList.value = list
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent job cancels every coroutine started through viewModelScope, so no
        // load callback or repository write that is still pending runs after the ViewModel is
        // cleared.
        viewModelJob.cancel()
    }


    /**
     * Returns the launched Job so the caller can cancel it. Because the scope uses
     * Dispatchers.Main, load is invoked on the main thread.
     */
    fun getAllChatUsers(load: (List<MessageUsers>) -> Unit) = viewModelScope.launch {
        load(messageRepository.getAllChatUsers())
    }

    fun getUsersByIds(userIds: Array<String>, load: (List<MessageUsers>) -> Unit) =
        viewModelScope.launch {
            load(messageRepository.getUsersByIds(userIds))

        }

    fun insertMessageUsers(messageUsers: MessageUsers) {
        viewModelScope.launch {
            messageRepository.insertMessageUsers(messageUsers)
        }
    }


    fun deleteMessageUsers(messageUsers: MessageUsers) {
        viewModelScope.launch {
            messageRepository.deleteMessageUsers(messageUsers)
        }
    }

    /**
     * A null argument is accepted, and the coroutine then does nothing.
     */
    fun upDateLastMessage(messageUsers: MessageUsers?) {
        viewModelScope.launch {
            messageUsers?.let {
                messageRepository.upDateLastMessage(it)
            }
        }
    }


    /**
     * message_id and roomId default to empty strings and are passed through unchanged. The
     * repository receives all five values in this order.
     */
    fun updateMessageContent(
        message_id: String = "",
        content: String,
        roomId: String = "",
        type: String,
        typeId: Int,
    ) {
        viewModelScope.launch {
            messageRepository.updateMessageContent(
                message_id,
                content,
                roomId,
                type,
                typeId,
            )
        }
    }

    fun upDateLastCanAccessMyPrivate(userId: String, anAccessMyPrivate: Int) {
        viewModelScope.launch {
            messageRepository.upDateLastCanAccessMyPrivate(userId, anAccessMyPrivate)
        }

    }

    /**
     * An empty list is dropped inside the coroutine, so the repository is never called with
     * nothing to insert.
     */
    fun insertMessageUsersList(messageUsersList: List<MessageUsers>) {
        viewModelScope.launch {
            if (messageUsersList.isNotEmpty()) {
                messageRepository.insertMessageUsersList(messageUsersList)
            }
        }
    }

    /**
     * An empty list is ignored, so the repository never receives an empty refresh. outdated is
     * called instead when a socket message was stored after the list was asked for.
     */
    fun pullToRefresh(messageUsersList: List<MessageUsers>, stored: Int, outdated: () -> Unit) {
        // stored is forwarded unchanged, and outdated runs on the main thread when the repository
        // returns false.
        viewModelScope.launch {
            if (messageUsersList.isNotEmpty()) {
                if (!messageRepository.pullToRefresh(messageUsersList, stored)) outdated()
            }
        }
    }

    fun updateReactionStatusMessage(
        message_id: String,
        roomId: String,
        reactionInfo: List<ReactionInfo>
    ) {
        viewModelScope.launch {
            messageRepository.updateReactionStatusMessage(message_id, roomId, reactionInfo)
        }
    }

    fun updateConversationReactionByRoomId(roomIds: String, reactionType: Int = 0) {
        viewModelScope.launch {
            messageRepository.updateConversationReactionByRoomId(roomIds, reactionType)
        }
    }

    fun updateConversationMessageByLocalId(
        message_id: String,
        local_id: String,
        messageStatus: Int,
        roomIds: String,
        width: Int = 0,
        height: Int = 0
    ) {
        viewModelScope.launch {
            // roomIds is named in its own position, so width and height stay positional. Both
            // default to 0 when the caller omits them.
            messageRepository.updateConversationMessageStatus(
                message_id,
                local_id,
                messageStatus,
                roomIds = roomIds,
                width,
                height
            )
        }
    }

    /**
     * 更新消息内容
     */
    fun updateMessageContentByMessageId(
        message_id: String = "",
        content: String,
        roomId: String = "",
        type: String,
        typeId: Int,
    ) {
        viewModelScope.launch {
            // Forwards to the same repository method, with the same arguments, as
            // updateMessageContent, so the two methods have identical effects.
            messageRepository.updateMessageContent(
                message_id,
                content,
                roomId,
                type,
                typeId,
            )
        }
    }


    fun updateVideoChatMessageContentByMessageId(
        message_id: String = "",
        content: String,
        videoStatus: Int,
        duration: String
    ) {
        viewModelScope.launch {
            // Updates by message_id; the local_id variant below is the alternative when only the
            // local id is known.
            messageRepository.updateVideoChatMessageContent(
                message_id,
                content,
                videoStatus,
                duration
            )
        }
    }

    fun updateVideoChatMessageContentByLocalId(
        message_id: String = "",
        content: String,
        local_id: String
    ) {
        viewModelScope.launch {
            messageRepository.updateVideoChatMessageContentByLocalId(
                message_id,
                content,
                local_id
            )
        }
    }


    fun getChatListByRoomId(roomId: String, load: (List<Conversation>) -> Unit) =
        viewModelScope.launch {
            load(messageRepository.getConversationListByRoomId(roomId))
        }

    fun updateReplyTypeId(msgId: String, replyTypeId: Int) {
        viewModelScope.launch {
            messageRepository.updateReplyTypeId(msgId, replyTypeId)
        }
    }

    fun getConversationByMessageId(
        message_id: String,
        load: (Conversation) -> Unit
    ) =
        viewModelScope.launch {
            // A null lookup result is replaced by a default Conversation(), so load always
            // receives a non-null value even when no message matches.
            load(messageRepository.getConversationByMessageId(message_id) ?: Conversation())
        }

    fun insertConversationItem(chatMessageConvertToMessageRepository: Conversation?) {
        viewModelScope.launch {
            // A null conversation is skipped without touching the repository.
            if (chatMessageConvertToMessageRepository != null) {
                messageRepository.insertConversation(chatMessageConvertToMessageRepository)
            }
        }
    }

    fun cleanUpUnReadCount(userId: String?) {
        viewModelScope.launch {
            // userId is passed as is, null included; what a null id does is up to the repository.
            messageRepository.cleanUpUnReadCount(userId)
        }
    }

    /**
     * liked, likedMe and matchedExpired each default to 0 when omitted.
     */
    fun updateMatchStatus(
        userId: String?, liked: Int = 0, likedMe: Int = 0, matchedExpired: Int = 0
    ) {
        viewModelScope.launch {
            messageRepository.updateUserListMatchStatus(userId, liked, likedMe, matchedExpired)
        }
    }

    fun updateTopTime(userId: String?, msgTopTime: Long, created: Long, lastMessageCreated: Long) {
        viewModelScope.launch {
            // userId.toString() turns a null id into the text "null", while updateDraft passes the
            // nullable id through unchanged.
            messageRepository.updateTopTime(userId.toString(), msgTopTime, created, lastMessageCreated)
        }
    }

    fun updateDraft(userId: String?, draftStr: String) {
        viewModelScope.launch {
            messageRepository.updateDraft(userId, draftStr)
        }
    }

    fun updateDetectedStatus(msgId: String, status: Int) {
        viewModelScope.launch {
            // Like every other write here, this call is silently dropped if the ViewModel has been
            // cleared before the coroutine runs.
            messageRepository.updateDetectedStatus(msgId, status)
        }
    }

}
