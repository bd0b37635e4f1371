package com.ralrofen.common.data.entity

class BlogReplyEntity(
    var replyId: String = "",
    var content: String = "",
    var contentPending: Int = 0,
    var created: String = "",
) : BaseUserStatusEntity()
