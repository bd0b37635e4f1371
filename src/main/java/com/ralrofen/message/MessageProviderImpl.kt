package com.ralrofen.message

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.data.entity.SendMessageEntity
import com.ralrofen.common.data.entity.VideoStatus
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.Host
import com.ralrofen.common.router.CompMessage
import com.ralrofen.common.router.go
import com.ralrofen.common.router.provider.IMessageProvider
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.db.Conversation
import com.ralrofen.message.db.MessageRepository
import com.ralrofen.message.db.MessageUsers
import com.ralrofen.message.db.MessageUtil
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.entity.CommonMessageResponseEntity
import com.ralrofen.message.entity.MessageReportRead
import com.ralrofen.message.msgenum.MessageStatusEnum
import com.ralrofen.message.msgenum.MessageTypeEnum
import com.ralrofen.message.msgenum.MessageTypeIdEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import ok.WsManager
import ok.listener.WsStatusListener
import java.util.UUID

/**
 * The chat service behind MessageProvider: keeps the signed-in user's chat WebSocket open and
 * stores what goes over it. A message I send is stored as sending under its local id; the server's
 * echo (same local id) turns it into the delivered message, an error frame into a failed one. A
 * message from another member is stored as it comes and counts as unread in that conversation.
 */
@Route(path = CompMessage.Provider.PATH)
class MessageProviderImpl : IMessageProvider {
    private val repository by lazy { MessageRepository() }

    /** One database write at a time, in the order the frames came. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val writes = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    /** Takes its turn as the frame comes (on the main thread); the write runs once those before it are done. */
    private fun write(block: suspend () -> Unit) =
        writes.launch(start = CoroutineStart.UNDISPATCHED) { MessageRepository.writeTurn.withLock { block() } }

    private val listener = object : WsStatusListener() {
        override fun <T> onMessage(text: String, data: T) {
            if (data !is CommonMessageResponseEntity) return
            val me = UserManager.getInstance().getUser()?.userId ?: return
            when (data.type) {
                MessageTypeEnum.SAY.value -> if (data.imGroupId == "0") write { store(data, me) }
                MessageTypeEnum.ERROR.value -> if (data.localId != "0") write {
                    repository.updateConversationMessageStatus("", data.localId, MessageStatusEnum.SEND_FAILED.value, "", 0, 0)
                }
            }
        }
    }

    override fun init(context: Context?) {}

    private suspend fun store(frame: CommonMessageResponseEntity, me: String) {
        val row = MessageUtil.chatMessageConvertToMessageRepository(ChatMessageViewEntity(webSocketData = frame))
        val incoming = frame.fromUid != me
        if (!incoming) repository.getConversationByLocalId(frame.localId)?.let {
            row.conversation_primary_key = it.conversation_primary_key
            row.localPhotoPath = it.localPhotoPath // the sender shows its own photo from the file it sent
        }
        repository.insertConversation(row)
        val other = if (incoming) frame.fromUid else frame.toUid
        // lastActiveTime is read back as a number (MessageUtil.messageUserToChatUser)
        val user = repository.getUsersByIds(arrayOf(other)).firstOrNull() ?: MessageUsers(userId = other, lastActiveTime = "0")
        if (incoming) {
            user.username = frame.fromName
            user.avatar = frame.avatar
            user.newMessageCnt += 1
        }
        user.roomId = frame.roomId
        user.lastMessage = frame.content
        user.lastMessageSenderId = frame.fromUid
        user.lastHistoryId = frame.messageId
        user.messageType = frame.typeId.toString()
        user.created = frame.time
        user.lastMessageCreated = frame.time
        repository.insertMessageUsers(user)
        MessageRepository.stored++
    }

    /** The chat with the member whose profile I viewed: their room with me and their name, from that profile. */
    override fun openChatActivity(userId: String, context: Context, openFrom: String) {
        val member = UserManager.getInstance().getUserInfo(userId)
        val chatUser = ChatUsersListEntity().also { it.userId = userId }
        member?.let { chatUser.roomId = it.roomId; chatUser.username = it.username; chatUser.avatar = it.avatar }
        go(CompMessage.MessageChat.PATH, context) {
            withString(CompMessage.MessageTab.CHAT_USER_ITEM_DATA_KEY, JsonUtil.toJson(chatUser))
            withString(CompMessage.MessageTab.CHAT_USER_OPEN_FROM_KEY, openFrom)
        }
    }

    override fun addListener() {
        WsManager.getDefault()?.setWsStatusListener(listener)
    }

    override fun removeListener() {
        WsManager.getDefault()?.removeListener(listener)
    }

    override fun destroy() {
        removeListener()
        disconnect()
    }

    /** Opens the socket with this token, or reopens it when the token changed or it dropped. */
    override fun initSocketOrReconnect(accessToken: String?) {
        if (accessToken.isNullOrEmpty()) return
        val url = Host.IM_CONNECT_URL_PREFIX + accessToken
        val current = WsManager.getDefault()
        when {
            current == null -> WsManager.init(url).run {
                setWsStatusListener(listener)
                registerNetworkStatusChangedListener()
                startConnect()
            }
            current.wsUrl != url -> {
                current.removeListener(listener)
                current.disConnectAndReConnect(url)
                WsManager.getDefault().run {
                    setWsStatusListener(listener)
                    registerNetworkStatusChangedListener()
                }
            }
            else -> current.startConnect()
        }
    }

    override fun disconnect() {
        WsManager.getDefault()?.stopConnect()
    }

    override fun sendMessage(sendText: String, userId: String, roomId: String): Boolean = sendJsonStrMessage(
        JsonUtil.toJson(
            SendMessageEntity(
                type = MessageTypeEnum.SAY.value, to = userId, message = sendText, typeId = MessageTypeIdEnum.TEXT.value,
                localId = UUID.randomUUID().toString(), roomId = roomId
            )
        )
    )

    /** Sends the frame; a message frame (say, with a local id) is also stored, as sending or, when the socket refused it, failed. */
    override fun sendJsonStrMessage(jsonFormatStr: String): Boolean {
        val sent = WsManager.getDefault()?.sendMessage(jsonFormatStr) == true
        val frame = JsonUtil.fromJson(jsonFormatStr, SendMessageEntity::class.java)
        val me = UserManager.getInstance().getUser()?.userId
        if (frame.type == MessageTypeEnum.SAY.value && frame.localId.isNotEmpty() && me != null) write {
            repository.insertConversation(
                Conversation(
                    localId = frame.localId, fromUid = me, senderUserId = me, toUid = frame.to, roomId = frame.roomId,
                    content = frame.message, message = frame.message, typeId = frame.typeId, messageType = frame.typeId,
                    url = frame.url, attachId = frame.attachId, localPhotoPath = frame.localPhotoPath,
                    time = System.currentTimeMillis() / 1000, created = System.currentTimeMillis() / 1000,
                    messageStatus = if (sent) MessageStatusEnum.SENDING.value else MessageStatusEnum.SEND_FAILED.value
                )
            )
        }
        return sent
    }

    /** Records a video call between the two members as a call message in their conversation. */
    override fun saveVideoChatNet(sender: String, receiver: String) {
        sendTRTCToWebSocket(VideoStatus(), receiver, "", "0", 0)
    }

    override fun sendTRTCToWebSocket(videoStatus: VideoStatus, toUserId: String, roomId: String, message_id: String, duration: Int) {
        sendJsonStrMessage(
            JsonUtil.toJson(
                SendMessageEntity(
                    type = MessageTypeEnum.SAY.value, to = toUserId, roomId = roomId, typeId = MessageTypeIdEnum.MESSAGE_TYPE_TRTC.value,
                    x_info = JsonUtil.toJson(videoStatus), message_id = message_id, duration = duration, localId = UUID.randomUUID().toString()
                )
            )
        )
    }

    /** Tells the server (and so the member) that I read their messages. */
    override fun report(userId: String) {
        sendJsonStrMessage(JsonUtil.toJson(MessageReportRead(to = userId)))
    }
}
