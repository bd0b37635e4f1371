/*
 * Carries two string ids, userId and attachId, each defaulting to an empty string.
 */
package com.ralrofen.common.event

data class NewProfilePhotoCommentEvent(
        var userId: String = "",
        var attachId: String = ""
)
