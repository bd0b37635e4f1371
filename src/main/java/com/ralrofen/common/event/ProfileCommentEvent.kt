/*
 * Requires a userId; commentId and the Int state are optional and default to null.
 */
package com.ralrofen.common.event

data class ProfileCommentEvent(
        val userId: String,
        var commentId: String? = null,
        var state: Int? = null
)
