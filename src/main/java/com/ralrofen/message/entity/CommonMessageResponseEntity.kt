/*
 * Describes one chat message or chat-room event as a bundle of mutable properties. Gson maps
 * snake_case JSON keys onto them, and several keys accept an alternate name. Every constructor
 * parameter has a default, so absent fields keep known values and Kotlin also generates a no-arg
 * constructor. Reading the reaction type remaps one code. The two helper methods share the single
 * x_info JSON string and parse it on demand into either a VideoStatus or a BoltInfoEntity.
 */
package com.ralrofen.message.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.ralrofen.common.data.entity.BoltInfoEntity
import com.ralrofen.common.data.entity.VideoStatus
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.Serializable

/**
 * reactionType is a plain constructor parameter, not a property. It only seeds the body property
 * of the same name, which carries the reaction_type mapping and the remapping getter.
 */
class CommonMessageResponseEntity(
    // 消息类型，如：text，webp，location，gift，gift_effect，gif，photo，contact_card，contact_card_invitation_code，
    // audio，wink_v2，whatsapp_link，game，reaction
    var type: String = "",
    @SerializedName("type_id")
    var typeId: Int = 1, // 消息类型id
    reactionType: Int = 0,
    var reactionInfo: MutableList<ReactionInfo> = mutableListOf(),
    var replyInfo: ReplyInfo = ReplyInfo(),
    @SerializedName("status")
    var status: Int = 0,
    var duration: String = "",
    var url: String = "",
    var localPhotoPath: String = "",
    var privatePhotoCount: Int = 0,
    var realChat: Int = 0,
    var canAccessMyPrivate: Int = 0,
    var privateAlbumStatus: Int = 0,  // 1：添加到私密相册 2：从我的私密相册邀请查看
    var detectId: String = "", // （是私密照片时才有）发送给接收方的安全检测identifier
    var detectedStatus: Int = 0,
    @SerializedName("from_uid")
    var fromUid: String = "0",
    @SerializedName("from_name")
    var fromName: String = "",
    @SerializedName(value = "to_uid", alternate = ["to"])
    var toUid: String = "0",
    var content: String = "",
    var title: String = "",
    var time: Long = 0L,
    @SerializedName(value = "message_id", alternate = ["msg_id"])
    var messageId: String = "0",
    @SerializedName("room_id")
    var roomId: String = "0", // 消息所属房间id
    @SerializedName("show_recall")
    var showRecall: Int = -1, // 控制消息是否可以撤回，0不可撤回，1可撤回，其他待定 0 IM 发出，1 APP 发出，-1 其他
    @SerializedName("local_id")
    var localId: String = "0", // 消息id
    @SerializedName("client_id")
    var imClientId: String = "0", // 客户端消息id，客户端自己生成的一个全球唯一的消息id
    var messageStatus: Int = 0, // 状态， 0:成功 1: 发送中 2: 失败 0x01 发送中 0x02 发送成功 0x04 发送失败 0x08 新消息  0x10 已读消息
    var photoType: Int = -1, // TYPE_IM_PUBLIC = 0; TYPE_IM_PRIVATE = 1; TYPE_IM_PRIVATE_WINK = 2; TYPE_IM_PUBLIC_WINK = 3;
    var progress: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    @SerializedName(value = "code", alternate = ["error_code"])
    var code: Int = -1,
    var message: String = "",
    @SerializedName("last_check_time")
    var lastMessageCreateTime: Long = 0,
    @SerializedName(value = "x_info", alternate = ["xInfo"])
    var x_info: String = "{\"status\":-1}",  //很多紧急业务数据工具类，存放在聊天对象的字段
    @SerializedName("group_id")
    var imGroupId: String = "0", // 群组id，非群组默认为0
    @SerializedName("group_type")
    var groupType: String = "common", // 群组类型
    @SerializedName("chatroom_status")
    var chatroomStatus:Int = 0, // 群状态，0 正常，6 人群信息变更, 7 被移除， 11 创建者解散（现在多处理） 12 群被封
    @SerializedName("user_id")
    var imChatRoomUserId: String = "0", // 消息所属用户id
    @SerializedName("avatar")
    var avatar: String = "",
    @SerializedName("uids")
    var groupUserIds: MutableList<String> = mutableListOf(),
    var check_uid: String = "",
    var is_online: Int = -1,
    var category: String = "",
    @SerializedName("userId")
    var userId: String = "",
    var username: String = "",
    var verified: Int = 0,
    @SerializedName("i_can_see_photo")
    var iCanSeePhoto:Map<String, Int> = emptyMap(),
    var age: Int = 18,
    var gender: Int = 0,
    @SerializedName("attach_id")
    var attachId: String? = null,
) : Serializable {

    // 1-like 2-惊讶 3-生气 4-哭 5-微笑 6-太火辣（红心） 7-爱心
    @SerializedName("reaction_type")
    var reactionType: Int = reactionType
        get() {
            // Only the read is remapped, and the setter stores the raw value. Storing 1 reads back
            // as 4, and storing 4 also reads 4, so the two become indistinguishable after a read.
            return if (field == 1) 4 else field
        }

    // 升级氪金资源相关信息
    fun xInfoLocalStatus(): VideoStatus {
        // Only an empty x_info skips parsing. The default value is a non-empty JSON string, so it
        // is parsed.
        return if (TextUtils.isEmpty(x_info)) {
            // This fallback is built directly with status -1 instead of going through JSON.
            VideoStatus(-1)
        } else {
            // x_info is parsed again on every call, and nothing here caches the result. Changing
            // the returned object does not update x_info.
            JsonUtil.fromJson(x_info, VideoStatus::class.java)
        }
    }

    // 消息盲盒/惊喜/拆包 的信息
    fun xInfoLocalBoltInfo():BoltInfoEntity{
        // The same x_info string is read here under a different shape, so one JSON payload can
        // feed both helpers.
        return if (TextUtils.isEmpty(x_info)) {
            // An empty x_info yields a BoltInfoEntity with all its defaults.
            BoltInfoEntity()
        } else {
            JsonUtil.fromJson(x_info, BoltInfoEntity::class.java)
        }
    }
}
