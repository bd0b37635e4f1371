/*
 * A serializable chat history record. Its x_info JSON string is parsed on demand into either a
 * video status or a bolt info object.
 */
package com.ralrofen.message.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.ralrofen.common.data.entity.BoltInfoEntity
import com.ralrofen.common.data.entity.VideoStatus
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.Serializable

open class ChatUserHistoryItemEntity(
    var created: Long = 0,
    var duration: String = "",
    var historyId: String = "",
    var message: String = "",
    var messageType: Int = -1,
    var roomId: String = "",
    open var sender: Sender = Sender(),
    var url: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var messageStatus: Int = 0,
    var reactionInfo: List<ReactionInfo> = arrayListOf(),
    var replyInfo: ReplyInfo = ReplyInfo(),
    @SerializedName(alternate = ["xInfo"], value = "x_info") var x_info: String = "{\"status\":-1}",
) : Serializable {
    /**
     * An empty x_info yields status -1, which matches the field's default JSON. Any other text is
     * parsed by JsonUtil.
     */
    fun xInfoLocalStatus(): VideoStatus {
        return if (TextUtils.isEmpty(x_info)) {
            VideoStatus(-1)
        } else {
            JsonUtil.fromJson(x_info, VideoStatus::class.java)
        }
    }

    /**
     * Reads the same x_info text as xInfoLocalStatus, so both views come from one field. Empty
     * text gives a default BoltInfoEntity.
     */
    fun xInfoLocalBoltInfo(): BoltInfoEntity {
        return if (TextUtils.isEmpty(x_info)) {
            BoltInfoEntity()
        } else {
            JsonUtil.fromJson(x_info, BoltInfoEntity::class.java)
        }
    }

    companion object {
        private const val serialVersionUID = 2003468030927589562L
    }
}
