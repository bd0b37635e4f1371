/*
 * Records one user's like on a timeline entry. Its explicit equals and hashCode replace the ones
 * the data class would generate, so likeCreated is ignored and a like is identified by timelineId
 * plus the inherited userId.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TimeLineLikerEntity(
        @SerializedName("likeCreated") var likeCreated: Int = 0,
        @SerializedName("timelineId") var timelineId: String = ""
) : BaseUserStatusEntity(), Serializable {
    companion object {
        private const val serialVersionUID = 1003429430927589566L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TimeLineLikerEntity
        if (timelineId != other.timelineId) return false
        if (userId != other.userId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = timelineId.hashCode()
        // For example, a timelineId hash of 2 and a userId hash of 5 give 31*2+5 = 67.
        result = 31 * result + userId.hashCode()
        return result
    }
}
