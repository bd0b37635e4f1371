/*
 * Describes one timeline entry: its type code, its description, its attachments, likers, comments
 * and hashtags, and its crop info, all mapped by Gson from the serialized keys. A few properties
 * carry no @SerializedName and keep empty defaults unless set. Identity rests on timelineId alone,
 * so two entries with the same id are equal whatever their counts or lists.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.util.StringUtils
import com.ralrofen.libs.extend.replace160Space
import java.io.Serializable

class TimeLineEntity (
    attachments: List<AttachmentEntity> = emptyList(),
    comments: List<TimeLineCommentEntity> = mutableListOf(),
    liked: Int = 0,
    likedCnt: Int = 0,
    likers: List<TimeLineLikerEntity> = mutableListOf(),
    timelineDate: Int = 0,
    timelineDes: String = "",
    timelineId: String = "",
    timelineType: String = "",
    timelineTypeDes: String = "",
    commentsCount: Int = 0,
    hashtags: List<TagEntity> = mutableListOf(),
    cropInfo: CropInfoEntity? = CropInfoEntity(),
    countAbbr: String = "",
    countCode: String = "",
    stateAbbr: String = "",
    attachScrollPosition: Int = 0,
    randomHashTagEntity: TypeEntity? = TypeEntity()
) : BaseUserStatusEntity(), Serializable {
    companion object {
        private const val serialVersionUID = 1003468030929589566L

        /**
         * The type codes are strings meant for comparison with timelineType. The codes are not
         * contiguous, and TYPE_VIDEO and TYPE_ONLY_VIDEO both hold "18".
         */
        const val TYPE_JOINED = "1"
        const val TYPE_ADD_PROFILE_PHOTO = "2"
        const val TYPE_UPDATE_HEADLINE = "3"
        const val TYPE_UPDATE_ABOUT_ME = "4"
        const val TYPE_ADD_MOMENT = "5"
        const val TYPE_POSTED_COMMENTS_PROFILE = "6"
        const val TYPE_VERIFIED_PHOTO = "7"
        const val TYPE_LIKE_A_FIRST_IDEA = "8"
        const val TYPE_UPDATE_A_FIRST_IDEA = "9"
        const val TYPE_POST_A_NEW_QUESTION = "10"
        const val TYPE_UPDATE_VIDEO = "11"
        const val TYPE_UPDATE_ABOUT_MY_MATCH = "12"
        const val TYPE_UPDATED_FRIENDLY_BISEXUAL_JOKES = "15"
        const val TYPE_UPDATE_ACHIEVED_SUCCESS = "16"
        const val TYPE_KEEP_MY_BODY = "17"
        const val TYPE_VIDEO = "18"
        const val TYPE_SHOWCASED_LUXURIES = "20"
        const val TYPE_ONLY_VIDEO = "18"
        const val TYPE_LUXURY_TYPE = "30"
    }

    @SerializedName("attachments")
    var attachments = attachments

    @SerializedName("comments")
    var comments = comments

    @SerializedName("liked")
    var liked = liked

    @SerializedName("likedCnt")
    var likedCnt = likedCnt

    @SerializedName("likers")
    var likers = likers

    @SerializedName("timelineDate")
    var timelineDate = timelineDate

    /**
     * The Kotlin name differs from the JSON key "timelineDescr", so the annotation alone keeps the
     * mapping, and editing it breaks deserialization of the description.
     */
    @SerializedName("timelineDescr")
    var timelineDes = timelineDes
        get() {
            // Non-empty text gets replace160Space and then StringUtils.deleteSugar, and the result
            // overwrites the field, so each later read reprocesses that output.
            if (field.isNotEmpty()) {
                field = StringUtils.deleteSugar(field.replace160Space())
            }
            return field
        }

    @SerializedName("timelineId")
    var timelineId = timelineId

    @SerializedName("timelineType")
    var timelineType = timelineType

    /**
     * Filled from the JSON key "timelineTypeDescr", not from the property name.
     */
    @SerializedName("timelineTypeDescr")
    var timelineTypeDes = timelineTypeDes

    @SerializedName("commentsCount")
    var commentsCount: Int = commentsCount

    @SerializedName("hashtags")
    var hashtags = hashtags

    @SerializedName("cropInfo")
    var cropInfo = cropInfo

    var countAbbr = countAbbr

    var countCode = countCode

    var stateAbbr = stateAbbr

    var attachScrollPosition = attachScrollPosition

    var randomHashTagEntity = randomHashTagEntity

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Runtime classes must match, so subclass instances never compare equal.
        if (javaClass != other?.javaClass) return false
        other as TimeLineEntity
        if (timelineId != other.timelineId) return false
        return true
    }

    override fun hashCode(): Int {
        // Only timelineId counts, so changing likes or comments leaves the hash unchanged while
        // the entry sits in a hash-based collection.
        return timelineId.hashCode()
    }
}
