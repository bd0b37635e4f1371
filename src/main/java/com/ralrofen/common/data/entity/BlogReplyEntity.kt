/*
 * A blog reply record; its user fields come from BaseUserStatusEntity.
 */
package com.ralrofen.common.data.entity

class BlogReplyEntity(
    var replyId: String = "",
    var content: String = "",
    var contentPending: String = "",
    var created: String = "",
) : BaseUserStatusEntity()
