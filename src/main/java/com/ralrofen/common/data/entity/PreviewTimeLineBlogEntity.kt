/*
 * Holds picture URLs as plain strings, and timeLineBlogId has no default, so each caller must pass
 * it.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class PreviewTimeLineBlogEntity(
    var timeLineBlogId: String,
    var blogMomentsPictureUrls: List<String> = emptyList(),
    var liked: Int = 0,
    var userId: String = "",
) : Serializable
