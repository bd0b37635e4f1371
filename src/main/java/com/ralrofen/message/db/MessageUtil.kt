/*
 * Copies chat data field by field in both directions between the Room rows (MessageUsers,
 * Conversation) and the entities the rest of the app works with (ChatUsersListEntity,
 * ChatMessageViewEntity). Before storing, the user converters move a pinned row's top time into
 * created and keep the real message time in lastMessageCreated; on the way back they undo that.
 * They also fill an empty draft from SharedPreferences. The message converters split on where a
 * message came from. A Conversation without a usable historyId becomes a view entity that carries
 * a CommonMessageResponseEntity in webSocketData. The reverse converters pick their branch on
 * whether webSocketData is null, so a round trip keeps its branch. The list converters return a
 * new list in input order.
 */
package com.ralrofen.message.db

import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.entity.ChatMessageViewEntity
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.entity.CommonMessageResponseEntity
import com.ralrofen.message.entity.Profile
import com.ralrofen.message.entity.Sender
import com.ralrofen.message.msgenum.MessageStatusEnum
import com.ralrofen.message.msgenum.MessageTypeIdEnum

/**
 * This is the same "-1" text that the message converters below compare ids and message text
 * against to treat a value as unset.
 */
const val DEFAULT_VALUE = "-1"

object MessageUtil {

    /**
     * Builds one ChatUsersListEntity per MessageUsers row. Nullable text fields go through
     * toString(), so a null arrives as the text "null", not as an empty string.
     */
    fun messageUserToChatUser(it: List<MessageUsers>): List<ChatUsersListEntity> {
        val chatUserList: ArrayList<ChatUsersListEntity> = arrayListOf()
        for (messageUser in it) {
            val newUser = ChatUsersListEntity()
            newUser.userId = messageUser.userId
            newUser.age = messageUser.age
            newUser.avatar = messageUser.avatar.toString()
            newUser.disability = messageUser.disability
            newUser.blockedMe = messageUser.blockedMe

            // 置顶时保存过原消息时间则还原
            if (messageUser.lastMessageCreated != 0L && messageUser.created <= messageUser.topTime) {
                newUser.lastMessageCreated = messageUser.lastMessageCreated
            } else {
                newUser.lastMessageCreated = messageUser.created
            }

            newUser.topTime = messageUser.topTime
            // created is copied unchanged, so for a pinned row it still holds the top time and not
            // the message time.
            newUser.created = messageUser.created
            newUser.distance = messageUser.distance
            newUser.ethnicity = messageUser.ethnicity
            newUser.gender = messageUser.gender

            newUser.headline = messageUser.headline.toString()
            newUser.height = messageUser.height
            newUser.lastMessage = messageUser.lastMessage.toString()
            newUser.isStaff = messageUser.isStaff
            newUser.lastMessageSenderId = messageUser.lastMessageSenderId.toString()
            newUser.lastHistoryId = messageUser.lastHistoryId.toString()
            newUser.liked = messageUser.liked
            newUser.likedMe = messageUser.likedMe
            newUser.hidden = messageUser.hidden
            newUser.hiddenGender = messageUser.hiddenGender
            // Location is copied field by field into the object that newUser already holds.
            newUser.location.state = messageUser.location.state
            newUser.location.stateId = messageUser.location.stateId
            newUser.location.country = messageUser.location.country
            newUser.location.countryId = messageUser.location.countryId
            newUser.location.city = messageUser.location.city
            newUser.location.cityId = messageUser.location.cityId
            // The !! throws NullPointerException if the new entity's cropInfo is null.
            // messageUser.cropInfo is read without a null check.
            newUser.cropInfo!!.top = messageUser.cropInfo.top
            newUser.cropInfo!!.left = messageUser.cropInfo.left
            newUser.cropInfo!!.imageWidth = messageUser.cropInfo.imageWidth
            newUser.cropInfo!!.imageHeight = messageUser.cropInfo.imageHeight
            newUser.marital = messageUser.marital
            newUser.member = messageUser.member
            newUser.messageType = messageUser.messageType.toString()
            newUser.status = messageUser.status
            newUser.newMessageCnt = messageUser.newMessageCnt
            newUser.canAccessMyPrivate = messageUser.canAccessMyPrivate
            newUser.realChat = messageUser.realChat
            newUser.reactionType = messageUser.reactionType
            newUser.replyInfo = messageUser.replyInfo
            newUser.matchedExpired = messageUser.matchedExpired
            newUser.matchedExpiredTime = messageUser.matchedExpiredTime
            newUser.sentMessageStatus = messageUser.sentMessageStatus
            newUser.sentMessageToUserStatus = messageUser.sentMessageToUserStatus
            newUser.online = messageUser.online
            newUser.hiddenOnline = messageUser.hiddenOnline
            newUser.photoCnt = messageUser.photoCnt
            newUser.roomId = messageUser.roomId.toString()
            newUser.username = messageUser.username.toString()
            newUser.verified = messageUser.verified
            newUser.verifiedIncome = messageUser.verifiedIncome
            newUser.visitedMeCnt = messageUser.visitedMeCnt

            // A null lastActiveTime becomes the current time in Unix seconds (currentTimeMillis
            // divided by 1000). A non-null value is parsed with toLong, which throws
            // NumberFormatException on text that is not a whole number.
            newUser.lastActiveTime = messageUser.lastActiveTime?.toLong() ?: System.currentTimeMillis()/1000

            // The draft is copied as stored. The SharedPreferences fallback only happens in the
            // other direction.
            newUser.draft = messageUser.draft

            chatUserList.add(newUser)
        }

        return chatUserList
    }

    /**
     * Builds one MessageUsers row per ChatUsersListEntity, the inverse of messageUserToChatUser.
     */
    fun chatUserToMessageUser(it: List<ChatUsersListEntity>): List<MessageUsers> {
        val messageUserList: ArrayList<MessageUsers> = arrayListOf()
        for (chatUser in it) {
            val newMessageUser = MessageUsers()
            newMessageUser.userId = chatUser.userId
            newMessageUser.age = chatUser.age
            newMessageUser.avatar = chatUser.avatar
            newMessageUser.disability = chatUser.disability
            newMessageUser.blockedMe = chatUser.blockedMe

            // 若无新消息，则将对对象的消息时间设置为置顶时间
            if (chatUser.created < chatUser.topTime) {
                // Example: created = 300 and topTime = 500 store created = 500 and
                // lastMessageCreated = 300. The DAO's ORDER BY then sees the row at its top time,
                // and messageUserToChatUser can restore 300.
                newMessageUser.created = chatUser.topTime
                newMessageUser.lastMessageCreated = chatUser.created
            } else {
                // When created >= topTime, lastMessageCreated is left as MessageUsers set it at
                // construction.
                newMessageUser.created = chatUser.created
            }

            // topTime is kept so that messageUserToChatUser can compare created against it when
            // restoring the message time.
            newMessageUser.topTime = chatUser.topTime
            newMessageUser.distance = chatUser.distance
            newMessageUser.ethnicity = chatUser.ethnicity
            newMessageUser.gender = chatUser.gender

            newMessageUser.headline = chatUser.headline
            newMessageUser.height = chatUser.height
            newMessageUser.lastMessage = chatUser.lastMessage
            newMessageUser.isStaff = chatUser.isStaff
            newMessageUser.lastMessageSenderId = chatUser.lastMessageSenderId
            newMessageUser.lastHistoryId = chatUser.lastHistoryId
            newMessageUser.liked = chatUser.liked
            newMessageUser.likedMe = chatUser.likedMe
            newMessageUser.hidden = chatUser.hidden
            newMessageUser.hiddenGender = chatUser.hiddenGender
            newMessageUser.location.city = chatUser.location.city
            newMessageUser.location.cityId = chatUser.location.cityId
            newMessageUser.location.country = chatUser.location.country
            newMessageUser.location.countryId = chatUser.location.countryId
            newMessageUser.location.state = chatUser.location.state
            newMessageUser.location.stateId = chatUser.location.stateId
            // A null cropInfo on the chat user leaves all four crop fields as empty strings.
            newMessageUser.cropInfo.top = chatUser.cropInfo?.top ?: ""
            newMessageUser.cropInfo.left = chatUser.cropInfo?.left ?: ""
            newMessageUser.cropInfo.imageWidth = chatUser.cropInfo?.imageWidth ?: ""
            newMessageUser.cropInfo.imageHeight = chatUser.cropInfo?.imageHeight ?: ""
            newMessageUser.marital = chatUser.marital
            newMessageUser.member = chatUser.member
            newMessageUser.messageType = chatUser.messageType
            newMessageUser.status = chatUser.status
            newMessageUser.newMessageCnt = chatUser.newMessageCnt
            newMessageUser.canAccessMyPrivate = chatUser.canAccessMyPrivate
            newMessageUser.realChat = chatUser.realChat
            newMessageUser.reactionType = chatUser.reactionType
            newMessageUser.matchedExpired = chatUser.matchedExpired
            newMessageUser.matchedExpiredTime = chatUser.matchedExpiredTime
            newMessageUser.sentMessageStatus = chatUser.sentMessageStatus
            newMessageUser.sentMessageToUserStatus = chatUser.sentMessageToUserStatus
            newMessageUser.online = chatUser.online
            newMessageUser.hiddenOnline = chatUser.hiddenOnline
            newMessageUser.photoCnt = chatUser.photoCnt
            newMessageUser.roomId = chatUser.roomId
            newMessageUser.username = chatUser.username
            newMessageUser.verified = chatUser.verified
            newMessageUser.verifiedIncome = chatUser.verifiedIncome
            newMessageUser.visitedMeCnt = chatUser.visitedMeCnt
            newMessageUser.replyInfo = chatUser.replyInfo

            // Stored as text; messageUserToChatUser parses it back with toLong.
            newMessageUser.lastActiveTime = chatUser.lastActiveTime.toString()

            // The SharedPreferences key is built from the userId. The lookup runs for every user,
            // but its value is used only when the entity's own draft is empty, so a non-empty
            // draft from chatUser always wins.
            val keyDraft = "key_user_msg_draft" + chatUser.userId
            val draftFromSP = SharedPreferenceUtil.get(keyDraft, "")
            if (chatUser.draft.isEmpty()) {
                newMessageUser.draft = draftFromSP
            } else {
                newMessageUser.draft = chatUser.draft
            }

            messageUserList.add(newMessageUser)
        }
        return messageUserList
    }

    /**
     * Single-item form of the list converter above, with the same pinning shift, crop defaults and
     * draft fallback. Keep the two in step when changing either.
     */
    fun chatUserToMessageUser(value: ChatUsersListEntity): MessageUsers {
        val newMessageUser = MessageUsers()
        newMessageUser.userId = value.userId
        newMessageUser.age = value.age
        newMessageUser.avatar = value.avatar
        newMessageUser.disability = value.disability
        newMessageUser.blockedMe = value.blockedMe

        // 若无新消息，则将对对象的消息时间设置为置顶时间
        if (value.created < value.topTime) {
            newMessageUser.created = value.topTime
            newMessageUser.lastMessageCreated = value.created
        } else {
            newMessageUser.created = value.created
        }

        newMessageUser.topTime = value.topTime
        newMessageUser.distance = value.distance
        newMessageUser.ethnicity = value.ethnicity
        newMessageUser.gender = value.gender

        newMessageUser.headline = value.headline
        newMessageUser.height = value.height
        newMessageUser.lastMessage = value.lastMessage
        newMessageUser.isStaff = value.isStaff
        newMessageUser.lastMessageSenderId = value.lastMessageSenderId
        newMessageUser.lastHistoryId = value.lastHistoryId
        newMessageUser.liked = value.liked
        newMessageUser.likedMe = value.likedMe
        newMessageUser.hidden = value.hidden
        newMessageUser.hiddenGender = value.hiddenGender
        newMessageUser.location.city = value.location.city
        newMessageUser.location.cityId = value.location.cityId
        newMessageUser.location.country = value.location.country
        newMessageUser.location.countryId = value.location.countryId
        newMessageUser.location.state = value.location.state
        newMessageUser.location.stateId = value.location.stateId
        newMessageUser.cropInfo.top = value.cropInfo?.top ?: ""
        newMessageUser.cropInfo.left = value.cropInfo?.left ?: ""
        newMessageUser.cropInfo.imageWidth = value.cropInfo?.imageWidth ?: ""
        newMessageUser.cropInfo.imageHeight = value.cropInfo?.imageHeight ?: ""
        newMessageUser.marital = value.marital
        newMessageUser.member = value.member
        newMessageUser.messageType = value.messageType
        newMessageUser.status = value.status
        newMessageUser.newMessageCnt = value.newMessageCnt
        newMessageUser.canAccessMyPrivate = value.canAccessMyPrivate
        newMessageUser.realChat = value.realChat
        newMessageUser.reactionType = value.reactionType
        newMessageUser.matchedExpired = value.matchedExpired
        newMessageUser.matchedExpiredTime = value.matchedExpiredTime
        newMessageUser.sentMessageStatus = value.sentMessageStatus
        newMessageUser.sentMessageToUserStatus = value.sentMessageToUserStatus
        newMessageUser.online = value.online
        newMessageUser.hiddenOnline = value.hiddenOnline
        newMessageUser.photoCnt = value.photoCnt
        newMessageUser.roomId = value.roomId
        newMessageUser.username = value.username
        newMessageUser.verified = value.verified
        newMessageUser.verifiedIncome = value.verifiedIncome
        newMessageUser.visitedMeCnt = value.visitedMeCnt
        newMessageUser.replyInfo = value.replyInfo

        newMessageUser.lastActiveTime = value.lastActiveTime.toString()

        // Same per-user draft key and empty-draft fallback as in the list converter.
        val keyDraft = "key_user_msg_draft" + value.userId
        val draftFromSP = SharedPreferenceUtil.get(keyDraft, "")
        if (value.draft.isEmpty()) {
            newMessageUser.draft = draftFromSP
        } else {
            newMessageUser.draft = value.draft
        }

        return newMessageUser
    }

    /**
     * Turns stored Conversation rows into view entities. A row whose historyId is null, empty or
     * "-1" is treated as a locally created or socket message and is wrapped in a
     * CommonMessageResponseEntity. Any other row is a server history message; its fields go
     * straight onto the view entity, and webSocketData is left null.
     */
    fun messageRepositoryConvertToChatMessage(it: List<Conversation>): List<ChatMessageViewEntity> {
        val resultList = ArrayList<ChatMessageViewEntity>()

        for (message in it) {
            val newChatMessage = ChatMessageViewEntity()
            // The primary key is copied in both branches, so the reverse converter can carry it
            // back onto the Conversation.
            newChatMessage.conversation_primary_key = message.conversation_primary_key

            if (message.historyId == "-1" || message.historyId.isNullOrEmpty()) {
                // 没有 historyId 的消息
                val messageResponse = CommonMessageResponseEntity()

                messageResponse.localId = message.localId
                messageResponse.messageId = message.messageId
                messageResponse.messageStatus = message.messageStatus
                messageResponse.photoType = message.photoType
                // With no history id, the view entity's historyId is taken from messageId.
                newChatMessage.historyId = message.messageId

                messageResponse.height = message.height
                messageResponse.width = message.width
                messageResponse.progress = message.progress

                messageResponse.type = message.type.toString()
                messageResponse.typeId = message.typeId
                messageResponse.duration = message.duration.toString()

                messageResponse.url = message.url.toString()
                messageResponse.localPhotoPath = message.localPhotoPath.toString()
                messageResponse.privatePhotoCount = message.privatePhotoCount

                messageResponse.realChat = message.realChat
                messageResponse.canAccessMyPrivate = message.canAccessMyPrivate
                messageResponse.privateAlbumStatus = message.privateAlbumStatus

                messageResponse.fromUid = message.fromUid.toString()
                messageResponse.fromName = message.fromName.toString()
                messageResponse.toUid = message.toUid.toString()

                // The response's content and message get the same text: the row's content, or its
                // message when content is empty.
                var content = message.content.toString()
                if(content.isEmpty()) {
                    content = message.message.toString()
                }
                messageResponse.content = content

                var messageText = message.content.toString()
                if(messageText.isEmpty()) {
                    messageText = message.message.toString()
                }
                messageResponse.message = messageText
                // A zero time falls back to created. For example, time = 0 and created = 1200 give
                // time 1200.
                if (message.time == 0L) {
                    messageResponse.time = message.created
                } else {
                    messageResponse.time = message.time
                }

                messageResponse.roomId = message.roomId
                messageResponse.showRecall = message.showRecall

                messageResponse.reactionType = message.reactionType
                messageResponse.reactionInfo = message.reactionInfo
                messageResponse.replyInfo = message.replyInfo

                messageResponse.detectedStatus = message.detectedStatus

                // An unset messageId ("-1" or empty) falls back to historyId as text.
                if(message.messageId == "-1" || message.messageId.isEmpty()) {
                    messageResponse.messageId = message.historyId.toString()
                } else {
                    messageResponse.messageId = message.messageId
                }

                messageResponse.imClientId = message.imClientId.toString()
                // x_info holds JSON of boltInfo for bolt messages and of videoStatus for every
                // other type. The choice uses the row's messageType, not its typeId.
                if (message.messageType == MessageTypeIdEnum.MESSAGE_TYPE_BOLT.value){
                    messageResponse.x_info = JsonUtil.toJson(message.boltInfo)
                }else {
                    messageResponse.x_info = JsonUtil.toJson(message.videoStatus)
                }

                messageResponse.attachId = message.attachId

                newChatMessage.webSocketData = messageResponse


            } else {
                // For a server history message, webSocketData stays null, which sends the reverse
                // converter into its server branch.
                newChatMessage.webSocketData = null

                // A zero created falls back to time, mirroring the time fallback in the other
                // branch.
                if (message.created == 0L) {
                    newChatMessage.created = message.time
                } else {
                    newChatMessage.created = message.created
                }

                newChatMessage.duration = message.duration.toString()
                if(message.historyId == "-1" || message.historyId.isNullOrEmpty()) {
                    newChatMessage.historyId = message.messageId
                } else {
                    newChatMessage.historyId = message.historyId.toString()
                }

                // Text that is null, empty or "-1" falls back to content as text.
                if(message.message == "-1" || message.message.isNullOrEmpty()) {
                    newChatMessage.message = message.content.toString()
                } else {
                    newChatMessage.message = message.message.toString()
                }

                var isNewMessage = false
                // A messageType of -1 marks a row whose type was never set. For example,
                // messageType -1 with typeId 3 gives the view a messageType of 3, which also
                // drives the x_info choice below.
                if (message.messageType == -1) {
                    isNewMessage = true
                }
                if (isNewMessage) {
                    // 未设置消息类型时使用 typeId
                    newChatMessage.messageType = message.typeId
                } else {
                    newChatMessage.messageType = message.messageType
                }

                newChatMessage.width = message.width
                newChatMessage.height = message.height
                newChatMessage.roomId = message.roomId
                newChatMessage.url = message.url.toString()
                newChatMessage.privatePhotoCount = message.privatePhotoCount
                newChatMessage.enableAccessRequest = message.enableAccessRequest
                newChatMessage.realChat = message.realChat
                newChatMessage.reactionType = message.reactionType
                newChatMessage.reactionInfo = message.reactionInfo
                newChatMessage.replyInfo = message.replyInfo
                newChatMessage.canAccessMyPrivate = message.canAccessMyPrivate
                newChatMessage.privateAlbumStatus = message.privateAlbumStatus
                newChatMessage.photoType = message.photoType
                newChatMessage.detectedStatus = message.detectedStatus
                newChatMessage.messageStatus = message.messageStatus
                // The sender is rebuilt from the row's flattened columns into new Sender, Profile
                // and Location objects, so the view entity does not share the row's location
                // object.
                val sendUser = Sender()
                val profile = Profile()
                val location = Location()
                profile.userId = message.senderUserId.toString()
                profile.username = message.senderUsername.toString()
                profile.member = message.member
                profile.gender = message.gender
                profile.avatar = message.avatarUrl.toString()
                profile.thumbUrl = message.thumbUrl.toString()
                profile.online = message.online

                location.city = message.location.city
                location.cityId = message.location.cityId
                location.country = message.location.country
                location.countryId = message.location.countryId
                location.state = message.location.state
                location.stateId = message.location.stateId

                sendUser.profile = profile
                sendUser.location = location

                newChatMessage.sender = sendUser

                // Same x_info JSON rule as the other branch, chosen by the entity's resolved messageType.
                if (newChatMessage.messageType == MessageTypeIdEnum.MESSAGE_TYPE_BOLT.value){
                    newChatMessage.x_info = JsonUtil.toJson(message.boltInfo)
                }else{
                    newChatMessage.x_info = JsonUtil.toJson(message.videoStatus)
                }

            }
            resultList.add(newChatMessage)
        }

        return resultList
    }

    /**
     * Inverse of messageRepositoryConvertToChatMessage: turns view entities into Conversation rows
     * for storage.
     */
    fun chatMessageConvertToMessageRepository(it: List<ChatMessageViewEntity>): List<Conversation> {
        val resultList = ArrayList<Conversation>()

        for (message in it) {
            val newMessage = Conversation()
            // A key of zero or less is not copied, which leaves the Conversation's own default key
            // in place.
            if(message.conversation_primary_key > 0) {
                newMessage.conversation_primary_key = message.conversation_primary_key
            }

            // A null webSocketData marks a message fetched from the server API. Its historyId
            // fills both historyId and messageId, messageType fills typeId, and created fills
            // time.
            if(message.webSocketData == null) {
                // 服务器接口取回来的消息
                newMessage.historyId = message.historyId
                newMessage.messageId = message.historyId

                newMessage.message = message.message
                newMessage.messageType = message.messageType
                newMessage.typeId = message.messageType

                newMessage.created = message.created
                newMessage.time = message.created

                newMessage.duration = message.duration

                // videoStatus and boltInfo are both set from the entity's helper methods, whatever
                // the message type. Only x_info on the way out depends on the type.
                newMessage.videoStatus = message.xInfoLocalStatus()

                newMessage.roomId = message.roomId
                newMessage.url = message.url
                newMessage.privatePhotoCount = message.privatePhotoCount
                newMessage.enableAccessRequest = message.enableAccessRequest
                newMessage.realChat = message.realChat
                newMessage.reactionType = message.reactionType
                // toMutableList gives the row its own list, so changing one side's reactions does
                // not change the other. The socket branch below assigns reactionInfo directly
                // instead.
                newMessage.reactionInfo = message.reactionInfo.toMutableList()

                newMessage.replyInfo = message.replyInfo

                newMessage.canAccessMyPrivate = message.canAccessMyPrivate
                newMessage.privateAlbumStatus = message.privateAlbumStatus
                newMessage.photoType = message.photoType

                newMessage.width = message.width
                newMessage.height = message.height

                val sender = message.sender
                val profile = sender.profile

                val location = sender.location

                newMessage.senderUserId = profile.userId
                newMessage.senderUsername = profile.username
                newMessage.member = profile.member
                newMessage.gender = profile.gender
                newMessage.avatarUrl = profile.avatar
                newMessage.thumbUrl = profile.thumbUrl
                newMessage.online = profile.online

                // The sender's Location object is assigned, not copied, so the row and the view
                // entity share it.
                newMessage.location = location

                newMessage.boltInfo = message.xInfoLocalBoltInfo()

                newMessage.detectedStatus = message.detectedStatus

                // 接口数据判定为发送成功
                newMessage.messageStatus = MessageStatusEnum.SEND_SUCCESS.value
            } else {
                // webSocket 接口取回来的消息
                val messageWebSocket = message.webSocketData!!

                // For a socket message, every field comes from webSocketData. Its time fills both
                // created and time, and its typeId fills both typeId and messageType, so the
                // stored messageType is -1 only if typeId was -1.
                newMessage.height = messageWebSocket.height
                newMessage.progress = messageWebSocket.progress
                newMessage.width = messageWebSocket.width
                newMessage.localId = messageWebSocket.localId
                newMessage.created = messageWebSocket.time
                newMessage.time = messageWebSocket.time
                newMessage.typeId = messageWebSocket.typeId
                newMessage.messageType = messageWebSocket.typeId
                newMessage.type = messageWebSocket.type
                newMessage.messageStatus = messageWebSocket.messageStatus
                // messageId comes from the socket payload. historyId is not set here and stays at
                // the Conversation's default.
                newMessage.messageId = messageWebSocket.messageId
                // The payload's content fills both content and message.
                newMessage.content = messageWebSocket.content
                newMessage.message = messageWebSocket.content
                newMessage.url = messageWebSocket.url
                newMessage.localPhotoPath = messageWebSocket.localPhotoPath
                newMessage.privatePhotoCount = messageWebSocket.privatePhotoCount
                newMessage.realChat = messageWebSocket.realChat
                newMessage.reactionType = messageWebSocket.reactionType
                newMessage.reactionInfo = messageWebSocket.reactionInfo
                newMessage.replyInfo = messageWebSocket.replyInfo
                newMessage.canAccessMyPrivate = messageWebSocket.canAccessMyPrivate
                newMessage.privateAlbumStatus = messageWebSocket.privateAlbumStatus
                // fromUid and fromName also fill senderUserId and senderUsername, so code reading
                // either pair sees the sender.
                newMessage.fromUid = messageWebSocket.fromUid
                newMessage.senderUserId = messageWebSocket.fromUid
                newMessage.fromName = messageWebSocket.fromName
                newMessage.senderUsername = messageWebSocket.fromName
                newMessage.toUid = messageWebSocket.toUid
                newMessage.roomId = messageWebSocket.roomId
                newMessage.imClientId = messageWebSocket.imClientId
                newMessage.showRecall = messageWebSocket.showRecall
                newMessage.duration = messageWebSocket.duration
                newMessage.photoType = messageWebSocket.photoType
                newMessage.detectedStatus = messageWebSocket.detectedStatus
                // As in the server branch, videoStatus and boltInfo both come from the payload's
                // helper methods.
                newMessage.videoStatus = messageWebSocket.xInfoLocalStatus()
                newMessage.boltInfo = messageWebSocket.xInfoLocalBoltInfo()

            }
            resultList.add(newMessage)
        }

        return resultList
    }

    /**
     * Single-item form of the list converter above. Unlike the list form, its server branch does
     * not set messageStatus, so that field stays at the Conversation's default.
     */
    fun chatMessageConvertToMessageRepository(value: ChatMessageViewEntity): Conversation {
        val newMessage = Conversation()

        if(value.conversation_primary_key > 0) {
            newMessage.conversation_primary_key = value.conversation_primary_key
        }

        if(value.webSocketData == null) {
            // 服务器接口取回来的消息
            newMessage.duration = value.duration
            // In the server branch, historyId again fills both ids and created fills time, as in
            // the list form.
            newMessage.historyId = value.historyId
            newMessage.messageId = value.historyId
            newMessage.message = value.message
            newMessage.messageType = value.messageType
            newMessage.typeId = value.messageType
            newMessage.created = value.created
            newMessage.time = value.created
            newMessage.roomId = value.roomId
            newMessage.url = value.url
            newMessage.privatePhotoCount = value.privatePhotoCount
            newMessage.enableAccessRequest = value.enableAccessRequest
            newMessage.realChat = value.realChat
            newMessage.reactionType = value.reactionType
            newMessage.reactionInfo = value.reactionInfo.toMutableList()
            newMessage.replyInfo = value.replyInfo
            newMessage.canAccessMyPrivate = value.canAccessMyPrivate
            newMessage.privateAlbumStatus = value.privateAlbumStatus
            newMessage.photoType = value.photoType
            newMessage.width = value.width
            newMessage.height = value.height

            val sender = value.sender
            val profile = sender.profile

            val location = sender.location

            newMessage.senderUserId = profile.userId
            newMessage.senderUsername = profile.username
            newMessage.member = profile.member
            newMessage.gender = profile.gender
            newMessage.avatarUrl = profile.avatar
            newMessage.thumbUrl = profile.thumbUrl
            newMessage.online = profile.online

            newMessage.location = location

            newMessage.videoStatus = value.xInfoLocalStatus()
            newMessage.boltInfo = value.xInfoLocalBoltInfo()

            newMessage.detectedStatus = value.detectedStatus
        } else {
            // webSocket 接口取回来的消息
            val messageWebSocket = value.webSocketData!!

            newMessage.height = messageWebSocket.height
            newMessage.progress = messageWebSocket.progress
            newMessage.width = messageWebSocket.width
            newMessage.localId = messageWebSocket.localId
            newMessage.typeId = messageWebSocket.typeId
            newMessage.messageType = messageWebSocket.typeId
            newMessage.type = messageWebSocket.type
            newMessage.messageStatus = messageWebSocket.messageStatus
            newMessage.messageId = messageWebSocket.messageId
            newMessage.content = messageWebSocket.content
            newMessage.message = messageWebSocket.content
            newMessage.url = messageWebSocket.url
            newMessage.localPhotoPath = messageWebSocket.localPhotoPath
            newMessage.privatePhotoCount = messageWebSocket.privatePhotoCount
            newMessage.realChat = messageWebSocket.realChat
            newMessage.reactionType = messageWebSocket.reactionType
            newMessage.reactionInfo = messageWebSocket.reactionInfo
            newMessage.replyInfo = messageWebSocket.replyInfo
            newMessage.canAccessMyPrivate = messageWebSocket.canAccessMyPrivate
            newMessage.privateAlbumStatus = messageWebSocket.privateAlbumStatus
            newMessage.fromUid = messageWebSocket.fromUid
            newMessage.senderUserId = messageWebSocket.fromUid
            newMessage.fromName = messageWebSocket.fromName
            newMessage.senderUsername = messageWebSocket.fromName
            newMessage.toUid = messageWebSocket.toUid
            newMessage.roomId = messageWebSocket.roomId
            newMessage.imClientId = messageWebSocket.imClientId
            newMessage.showRecall = messageWebSocket.showRecall
            newMessage.duration = messageWebSocket.duration
            newMessage.created = messageWebSocket.time
            newMessage.time = messageWebSocket.time
            newMessage.photoType = messageWebSocket.photoType

            newMessage.videoStatus = messageWebSocket.xInfoLocalStatus()
            newMessage.boltInfo = messageWebSocket.xInfoLocalBoltInfo()

            newMessage.detectedStatus = messageWebSocket.detectedStatus
        }

        return newMessage
    }
}
