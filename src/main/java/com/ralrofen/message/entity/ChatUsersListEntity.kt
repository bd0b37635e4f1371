/*
 * Holds one row of the chat user list, read from JSON through Gson names (x_info also accepts
 * "xInfo") and Serializable so it can be passed whole. It adds last-message, draft, reply,
 * pin-time and reaction data to the fields inherited from ListUserEntity. x_info keeps video
 * status as raw JSON, parsed only when xInfoLocalStatus is called.
 */
package com.ralrofen.message.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.VideoStatus
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.Serializable

/**
 * Status fields default to -1 and x_info to a status of -1, so a row missing them reads as status
 * -1.
 */
class ChatUsersListEntity(
    var lastMessage: String = "",
    var lastHistoryId: String = "",
    var lastMessageSenderId: String = "",
    var messageType: String = "",
    @SerializedName(value = "sentMessageStatus") var sentMessageStatus: Int = -1,
    @SerializedName(value = "sentMessageToUserStatus") var sentMessageToUserStatus: Int = -1,
    @SerializedName(value = "x_info", alternate = ["xInfo"]) var x_info: String = "{\"status\":-1}",
    @SerializedName("isStaff") var isStaff: Int = 0,
    var topTime: Long = 0,
    var lastMessageCreated: Long = 0,
    reactionType: Int = 0,
    @SerializedName("draft")
    var draft: String = "",
    @SerializedName("replyInfo")
    var replyInfo: ReplyInfo = ReplyInfo(),
    var needHideDivider: Boolean = false,
) : ListUserEntity(), Serializable {

    // Reaction type 1 is reported as type 4.
    @SerializedName(value = "reaction_type")
    var reactionType: Int = reactionType
        get() = if (field == 1) 4 else field

    fun isSupport(): Boolean {
        // Matches if username equals any of four resource strings, ignoring case.
        return string(R.string.support_username).equals(username, true) ||
                string(R.string.live_support_username).equals(username, true) ||
                string(R.string.support_millionairematch).equals(username, true) ||
                string(R.string.support_positivesingles).equals(username, true)
    }

    fun xInfoLocalStatus(): VideoStatus {
        // A null or empty x_info skips parsing and gives VideoStatus(-1), the same status as the
        // default x_info.
        if (TextUtils.isEmpty(x_info)) {
            return VideoStatus(-1)
        }
        return JsonUtil.fromJson(x_info, VideoStatus::class.java)
    }
}
