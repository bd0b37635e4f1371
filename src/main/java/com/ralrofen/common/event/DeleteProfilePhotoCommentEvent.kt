/*
 * Both ids default to empty strings, so it can be built with no arguments.
 */
package com.ralrofen.common.event

data class DeleteProfilePhotoCommentEvent(var userId: String = "", var attachId: String = "")
