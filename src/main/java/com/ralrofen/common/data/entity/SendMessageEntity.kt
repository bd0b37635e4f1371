/*
 * Holds the fields of a chat message to send, with Gson key names such as "group_id" for imGroupId
 * and "xInfo" also accepted for x_info when reading JSON. The secondary constructor fills only
 * type and group, and xInfoLocalStatus turns the x_info JSON text into a VideoStatus.
 */
package com.ralrofen.common.data.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.ralrofen.libs.utils.json.JsonUtil

data class SendMessageEntity(
        var type: String = "",
        var to: String = "",
        var reply_to: String = "",
        var reply_content: String = "",
        var reply_to_uname:String = "",
        var message: String = "",
        @SerializedName("type_id") var typeId: Int = 1,
        @SerializedName("attach_id") var attachId: String = "",
        var url: String = "",
        var localPhotoPath: String = "",
        @SerializedName("local_id") var localId: String = "",
        @SerializedName("room_id") var roomId: String = "",
        @SerializedName("group_id") var imGroupId: String = "0",
        @SerializedName("x_info", alternate = ["xInfo"]) var x_info: String = "",
        var duration: Int = 0,
        var chatroom_status: Int = 0,
        var message_id: String = "0",
        var user_id: String? = "0",
        var check_uid: String = "0",
        var send_detected:Int = 0,
        var detect_id:String = "",
        var is_detected: Int = 0
) {

    /**
     * Runs the no-argument constructor first, so every other field keeps its default, such as
     * typeId 1.
     */
    constructor(type: String, group_id: String): this () {
        this.type = type
        this.imGroupId = group_id
    }

    fun xInfoLocalStatus(): VideoStatus {
        if (TextUtils.isEmpty(x_info)) {
            // Empty x_info is never parsed; it yields VideoStatus(-1) instead.
            return VideoStatus(-1)
        } else {
            return JsonUtil.fromJson(x_info, VideoStatus::class.java)
        }
    }
}
