/*
 * Holds serializable post text, captioned pictures and tags; the tags have no default value, so
 * callers must always pass them.
 */
package com.ralrofen.moment.entity

import com.ralrofen.common.data.entity.LuxyCaptionWithPicture
import com.ralrofen.common.data.entity.TagEntity
import java.io.Serializable

data class CacheLuxury(
    var content: String = "",
    var photoPath: MutableList<LuxyCaptionWithPicture> = arrayListOf(),
    var momentTags: MutableList<TagEntity>
) : Serializable
