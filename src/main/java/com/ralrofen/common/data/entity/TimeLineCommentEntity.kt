/*
 * Holds one comment on a timeline entry, which Gson fills from the keys named in each
 * @SerializedName. It is Serializable for Java serialization. Identity is the comment id, the
 * timeline id and the inherited userId, and equals and hashCode both use exactly those three
 * fields.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.util.StringUtils
import java.io.Serializable

class TimeLineCommentEntity (
    commentContent: String = "",
    commentCreated: Int = 0,
    commentId: String = "",
    timelineId: String = "",
) : BaseUserStatusEntity(), Serializable {
    companion object {
        /**
         * Changing this value makes instances serialized earlier fail to deserialize.
         */
        private const val serialVersionUID = 1003468445927589346L
    }
    @SerializedName("commentCreated")
    var commentCreated = commentCreated

    @SerializedName("commentId")
    var commentId = commentId

    @SerializedName("timelineId")
    var timelineId = timelineId

    @SerializedName("commentContent")
    var commentContent = commentContent
        get() {
            // A non-empty value goes through StringUtils.deleteSugar and the result overwrites the
            // field, so each later read processes already processed text; an empty value skips the
            // call.
            if (field.isNotEmpty()) {
                field = StringUtils.deleteSugar(field)
            }
            return field
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance never equals this class.
        if (javaClass != other?.javaClass) return false
        other as TimeLineCommentEntity
        if (commentId != other.commentId) return false
        if (timelineId != other.timelineId) return false
        if (userId != other.userId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = commentId.hashCode()
        // Same fields as equals; for example, hashes 1, 2 and 3 give 31*(31*1+2)+3 = 1026.
        result = 31 * result + timelineId.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }
}
