package com.ralrofen.common.event

data class UpdateProfileCommentEvent(val userId: String)
