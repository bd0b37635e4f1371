package com.ralrofen.message.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.manager.UserManager

/**
 * The reactionType parameter only seeds the property below; only its getter maps 1 to 4, while the
 * stored field and Gson output keep 1.
 */
class ChatMessageViewEntity(
   var webSocketData: CommonMessageResponseEntity? = null,
   var showTime: Int = 0,
   var showPrivatePhotoAccessRequest: Boolean = false,
   //私密照请求框可以点击消息发送
   var enableAccessRequest: Boolean = true,
   var showCheckProfileLink: Boolean = false,
   var conversation_primary_key: Int = 0, // 用于在计时器中改变状态
   var privatePhotoCount: Int = 0, // 没有获取权限的私密图prive photo数量
   var realChat: Int = 0, // 换男1 真实聊天0
   var canAccessMyPrivate: Int = 0, // 女申请私密照 1同意 2拒绝 0女方未操作
   var privateAlbumStatus: Int = 0, // 男提交 1 取消 2 拒绝 3 同意 0 默认值
   var userIsUnavailable: Boolean = false, // 对方被禁言或封号
   var photoType: Int = -1, // 图片类型 1-private 3 -cloudPic
   reactionType: Int = 0,
   @SerializedName("status") var status: Int = 0, // 房间状态 0 房间生效1 房间失效。
   var detectedStatus: Int = 0,  //@状态 0 初始化 1 自己被@ 2 自己回复了
) : ChatUserHistoryItemEntity() {
   // a stored type of 1 is reported as 4
   @SerializedName("reaction_type")
   var reactionType: Int = reactionType
      get() = if (field == 1) 4 else field

   /**
    * With no signed-in user the right side is null, so this holds only if the sender id is null
    * too.
    */
   val isHistoryItemSender: Boolean
      get() = sender.profile.userId == UserManager.instance.user?.userId

   /**
    * Without webSocketData and without a signed-in user, both sides are null and this is true.
    */
   val isWebSocketItemSender: Boolean
      get() = webSocketData?.fromUid == UserManager.instance.user?.userId

}
