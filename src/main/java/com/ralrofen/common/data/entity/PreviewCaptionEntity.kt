/*
 * Serializable preview that holds a blog id, caption-with-picture items, an integer liked value
 * and a user id, all with defaults.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class PreviewCaptionEntity(
    var timeLineBlogId: String = "",
    var captionWithPictureUrls: List<LuxyCaptionWithPicture> = emptyList(),
    var liked: Int = 0,
    var userId: String = "",
) : Serializable
