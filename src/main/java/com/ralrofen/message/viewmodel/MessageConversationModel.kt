/*
 * Backs one chat room's screen: it exposes that room's messages as LiveData, converted from the
 * repository's conversation rows into view entities, and forwards every write and lookup to
 * MessageRepository. Each operation runs in a coroutine on the main dispatcher, inside a scope
 * tied to its own Job. onCleared cancels that Job. Writes are fire-and-forget. Lookups hand their
 * result to a callback and return the launched Job.
 */
package com.ralrofen.message.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.ralrofen.message.db.Conversation
import com.ralrofen.message.db.MessageRepository
import com.ralrofen.message.db.MessageUtil
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.entity.ReactionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The roomId given here only selects which room's list the init block observes, so it stays fixed
 * for the model's lifetime. Methods that take their own roomId are not limited to this room.
 */
class MessageConversationModel(
    private val messageRepository: MessageRepository, roomId: String
) : ViewModel() {
    /**
     * Gets its values only from the source added in init. Each emission is a full converted list,
     * not a change set.
     */
    var conversationMessageList = MediatorLiveData<List<ChatMessageViewEntity>>()
    /**
     * Set to true at the end of init, right after the source is attached. It does not wait for the
     * first list to arrive.
     */
    var isInitGetConversationListData = MutableLiveData(false)

    /**
     * Parent of every coroutine launched below, so one cancel in onCleared stops them all.
     */
    private val viewModelJob = Job()
    /**
     * This private member takes precedence over the androidx viewModelScope extension inside the
     * class. Launched bodies start on the main thread, and load callbacks run there after the
     * repository call returns.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    init {
        // The map conversion runs on the main thread each time the room's data emits. It only runs
        // while conversationMessageList has an active observer, since MediatorLiveData observes
        // its sources only then.
        val messageData = messageRepository.getConversationByRoomId(roomId).map {
            return@map MessageUtil.messageRepositoryConvertToChatMessage(it)
        }
        // Copies each converted list into the mediator unchanged, replacing the previous value.
        conversationMessageList.addSource(messageData) {
            conversationMessageList.value = it
        }
        isInitGetConversationListData.value = true
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the shared Job. A coroutine still suspended in a cancellable repository call
        // then ends there, so any load callback after that call is not reached.
        viewModelJob.cancel()
    }

    fun insertConversationItemList(list: List<Conversation>) {
        viewModelScope.launch {
            messageRepository.insertConversationList(list)
        }
    }

    fun insertConversationItem(conversationItem: Conversation?) {
        viewModelScope.launch {
            // A null item still launches a coroutine, but nothing is inserted.
            conversationItem?.let { messageRepository.insertConversation(it) }
        }
    }

    fun updateConversationItemReadStatus(conversationItem: List<Conversation>) {
        viewModelScope.launch {
            messageRepository.updateConversationReadStatus(conversationItem)
        }
    }

    fun updateInviteUploadPhotoPhoto(conversationItem: List<Conversation>) {
        viewModelScope.launch {
            messageRepository.updateInviteUploadPhotoPhoto(conversationItem)
        }
    }

    fun updateMessageAccessPrivatePhotoStatus(conversationItem: List<Conversation>) {
        viewModelScope.launch {
            messageRepository.updateMessageAccessPrivatePhotoStatus(conversationItem)
        }
    }

    /**
     * When canAccessMyPrivate is left out, 0 is forwarded as is.
     */
    fun updateRequestAccessPrivatePhotoStatus(roomId: String, canAccessMyPrivate: Int = 0) {
        viewModelScope.launch {
            messageRepository.updateRequestAccessPrivatePhotoStatus(roomId, canAccessMyPrivate)
        }
    }

    fun updateMatchStatus(message_id: String, realChat: Int = 0) {
        viewModelScope.launch {
            messageRepository.updateMatchStatus(message_id, realChat)
        }
    }

    // 更新语音
    fun updateConversationAudioUrl(
        url: String,
        localPhotoPath: String,
        local_id: String,
        duration: Int = 0,
        createTime: Long,
        attachId: String = ""
    ) {
        // Arguments go through in the same order. Left-out duration and attachId are forwarded as
        // 0 and an empty string.
        viewModelScope.launch {
            messageRepository.updateConversationAudioUrl(
                url,
                localPhotoPath,
                local_id,
                duration,
                createTime,
                attachId
            )
        }
    }

    // 更新语音或者图片状态
    fun updateConversationMessageStatus(
        message_id: String, local_id: String, messageStatus: Int, roomIds: String, width: Int = 0, height: Int = 0
    ) {
        viewModelScope.launch {
            // Left-out width and height are forwarded as 0.
            messageRepository.updateConversationMessageStatus(
                message_id,
                local_id,
                messageStatus,
                roomIds
                , width, height
            )
        }
    }

    /**
     * The returned Job lets the caller cancel the lookup. load gets whatever list the repository
     * returns.
     */
    fun getChatListByRoomId(roomId: String, load: (List<Conversation>) -> Unit) =
        viewModelScope.launch {
            val mediatorResultSync = messageRepository.getConversationListByRoomId(roomId)
            load(mediatorResultSync)
        }

    fun getChatDraftByUserId(userId: String?, load: ((String) -> Unit)?) =
        viewModelScope.launch {
            val mediatorResultSync = messageRepository.getDraftByUserId(userId)
            // The callback runs only when the repository finds a row and load is non-null. Only
            // the row's draft text is passed on.
            mediatorResultSync?.let { load?.invoke(it.draft) }
        }

    fun getConversationByMessageId(roomId: String, load: (Conversation) -> Unit) =
        viewModelScope.launch {
            // The roomId argument is passed to the message-id lookup. A missing row becomes a new
            // default Conversation, so load always runs, and the caller cannot tell "not found"
            // from an empty row.
            val mediatorResultSync =
                messageRepository.getConversationByMessageId(roomId) ?: Conversation()
            load(mediatorResultSync)
        }

    fun getConversationByLocalId(localId: String, load: (Conversation) -> Unit) =
        viewModelScope.launch {
            // Same fallback as above: no match yields a default Conversation rather than skipping
            // load.
            val mediatorResultSync =
                messageRepository.getConversationByLocalId(localId) ?: Conversation()
            load(mediatorResultSync)
        }

    fun updateMessageContent(
        message_id: String = "",
        content: String,
        roomId: String = "",
        type: String,
        typeId: Int
    ) {
        // Either id may be left at its default; both are forwarded unchanged along with type and
        // typeId.
        viewModelScope.launch {
            messageRepository.updateMessageContent(
                message_id,
                content,
                roomId,
                type,
                typeId
            )
        }
    }

    fun updateReactionStatusMessage(message_id: String, roomId: String, reactionInfo: List<ReactionInfo>) {
        viewModelScope.launch {
            messageRepository.updateReactionStatusMessage(
                message_id,
                roomId,
                reactionInfo
            )
        }
    }

    // 更新视频通话记录
    fun updateVideoChatMessageContentByMessageId(
        message_id: String = "",
        content: String,
        videoStatus: Int,
        duration: String
    ) {
        viewModelScope.launch {
            messageRepository.updateVideoChatMessageContent(
                message_id,
                content,
                videoStatus,
                duration
            )
        }
    }

    fun deleteTipMessage(roomId: String, typeId: Int) {
        viewModelScope.launch {
            messageRepository.deleteTipsMessage(
                roomId,
                typeId
            )
        }
    }

    /**
     * load is optional and runs on the main thread only after the delete call returns.
     */
    fun deleteMessageByLocalId(localId: String, roomId: String, load: (() -> Unit)? = null) {
        viewModelScope.launch {
            messageRepository.deleteMessageByLocalId(localId, roomId)
            load?.let { it() }
        }
    }

    fun updateReportedImage(messageId: String) {
        viewModelScope.launch {
            messageRepository.updateReportedImage(messageId)
        }
    }

    fun updateFailedImageUrl(messageId: String, imgHttpUrl: String) {
        viewModelScope.launch {
            messageRepository.updateFailedImageUrl(messageId, imgHttpUrl)
        }
    }

    fun cleanUpUnReadCount(userId: String?) {
        viewModelScope.launch {
            messageRepository.cleanUpUnReadCount(userId)
        }
    }

    // 更新图片
    fun updateConversationImageUrl(
        url: String,
        localPhotoPath: String,
        local_id: String,
        width: Int = 0,
        height: Int = 0,
        createTime: Long,
        progress: Int = 0,
        attachId: String = ""
    ) {
        // progress and attachId come last here, after createTime, matching the repository call's
        // order.
        viewModelScope.launch {
            messageRepository.updateConversationImageUrl(
                url,
                localPhotoPath,
                local_id,
                width,
                height,
                createTime,
                progress, attachId
            )
        }
    }

    /**
     * A null userId is passed straight through; nothing is checked here.
     */
    fun updateSentMessageStatus(userId: String?, sentMessageStatus: Int = 0) {
        viewModelScope.launch {
            messageRepository.updateSentMessageStatus(userId, sentMessageStatus)
        }
    }

    fun updateVideoChatMessageContentByLocalId(
        message_id: String = "",
        content: String,
        local_id: String
    ) {
        // Matches by local_id, unlike updateVideoChatMessageContentByMessageId, which takes a
        // videoStatus and duration instead.
        viewModelScope.launch {
            messageRepository.updateVideoChatMessageContentByLocalId(
                message_id,
                content,
                local_id
            )
        }
    }

    fun updateBoltMessageOp(messageId: String, oppositeReadTime: Long) {
        // Records the other side's read time for the message. updateBoltMessageSelf below is the
        // counterpart for the local side.
        viewModelScope.launch {
            messageRepository.updateBoltMessageOp(messageId, oppositeReadTime)
        }
    }

    //更新本地阅后即焚接收对方消息已读状态
    fun updateBoltMessageSelf(messageId: String, selfReadTime: Long) {
        viewModelScope.launch {
            messageRepository.updateBoltMessageSelf(messageId, selfReadTime)
        }
    }

    fun updateReplyTypeId(msgId: String, replyTypeId: Int) {
        viewModelScope.launch {
            messageRepository.updateReplyTypeId(msgId, replyTypeId)
        }
    }

    /**
     * Forwards the Boolean as is; no state in this model changes.
     */
    fun updateEnableAccessRequest(msgId: String, enableAccessRequest: Boolean) {
        viewModelScope.launch {
            messageRepository.updateEnableAccessRequest(msgId, enableAccessRequest)
        }
    }

    fun updateDetectedStatus(message_id: String, status: Int = 0) {
        // A left-out status is forwarded as 0.
        viewModelScope.launch {
            messageRepository.updateDetectedStatus(message_id, status)
        }
    }
}
