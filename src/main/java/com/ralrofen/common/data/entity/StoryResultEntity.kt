/*
 * Gson maps the JSON key "ret" onto result, which comes back beside a list of attachments.
 */
package com.ralrofen.common.data.entity

import com.google.gson.annotations.SerializedName

data class StoryResultEntity(
    @SerializedName(value = "ret")
    var result: Int = 0,
    var attachments: List<AttachmentEntity> = ArrayList()
)
