/*
 * Mutable story record: Int flag and location fields default to zero, text and ids to empty
 * strings, and attachments to an empty ArrayList.
 */
package com.ralrofen.common.data.entity

data class StoryEntity(
    var anonymous: Int = 0,
    var cityId: Int = 0,
    var consentShow: Int = 0,
    var content: String = "",
    var countryId: Int = 0,
    var hasPhoto: Int = 0,
    var stateId: Int = 0,
    var storyId: String = "",
    var userId: String = "",
    var username: String = "",
    var attachments: List<AttachmentEntity> = ArrayList()
)
