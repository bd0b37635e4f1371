package com.ralrofen.common.data.entity

/** matched is 1 when the like made a match. */
data class LikeUserResultEntity(var matched: Int = 0)
