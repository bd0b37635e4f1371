package com.ralrofen.common.event

import com.ralrofen.common.data.entity.ProfileCommentEntity

/** A profile's comments changed; removed counts those taken out, first the comments now leading. */
data class UpdateProfileCommentEvent(val userId: String, val removed: Int = 0, val first: List<ProfileCommentEntity> = emptyList())
