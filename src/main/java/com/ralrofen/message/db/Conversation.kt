/*
 * Declares a plain holder in which every property is mutable and has a default, so an instance can
 * be built with no arguments and filled in field by field. Nested reaction, reply, location, video
 * and bolt objects are held by reference alongside the flat values.
 */
package com.ralrofen.message.db

import com.ralrofen.common.data.entity.BoltInfoEntity
import com.ralrofen.common.data.entity.VideoStatus
import com.ralrofen.message.entity.ReactionInfo
import com.ralrofen.message.entity.ReplyInfo

/**
 * Equality, hashCode and copy cover every constructor property, including the nested list. Since
 * copy is shallow, a copied instance shares its reactionInfo list with the original. Default
 * values are evaluated on each construction, so each new instance gets its own list and nested
 * objects.
 */
data class Conversation(
    var conversation_primary_key: Int = 0,
    var senderUserId: String? = "",
    var senderUsername: String? = "",
    var member: Int = 0,
    var gender: Int = 0,
    var avatarUrl: String? = "",
    var thumbUrl: String? = "",
    var online: Int = 0,
    var created: Long = 0,
    var duration: String? = "",
    var historyId: String? = "",
    var messageId: String = "",
    var message: String? = "",
    var content: String? = "",
    var type: String? = "",
    var typeId: Int = 1,
    var messageType: Int = -1,
    var roomId: String = "",
    var url: String? = "",
    var enableAccessRequest: Boolean = true,
    var localPhotoPath: String? = "",
    var privatePhotoCount: Int = 0,
    var canAccessMyPrivate: Int = 0,
    var privateAlbumStatus: Int = 0,
    var realChat: Int = 0,
    var localId: String = "",
    var fromUid: String? = "",
    var fromName: String? = "",
    var toUid: String? = "",
    var time: Long = 0L,
    var showRecall: Int = -1,
    var imClientId: String? = "",
    var messageStatus: Int = 0,
    var progress: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var photoType: Int = -1,
    var showTime: Int = 0,
    var reactionType: Int = 0,
    var status: Int = 0,
    var attachId: String = "",
    var detectedStatus: Int = 0,
    var reactionInfo: MutableList<ReactionInfo> = mutableListOf(),
    var replyInfo: ReplyInfo = ReplyInfo(),
    var location: Location = Location(),
    var videoStatus: VideoStatus = VideoStatus(),
    var boltInfo: BoltInfoEntity = BoltInfoEntity()
)
