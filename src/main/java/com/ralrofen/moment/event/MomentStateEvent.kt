/*
 * Pairs a timeline entity with an integer action code; the TYPE_TIMELINE constants below define
 * codes for like, comment, delete and update.
 */
package com.ralrofen.moment.event

import com.ralrofen.common.data.entity.TimeLineEntity

data class MomentStateEvent(
    val timeLineEntity: TimeLineEntity,
    val action: Int
)

/**
 * 时间线状态操作 - 点赞
 */
const val TYPE_TIMELINE_LIKE = 1001

/**
 * 时间线状态操作 - 评论
 */
const val TYPE_TIMELINE_COMMENT = 1002

/**
 * 时间线状态操作 - 删除
 */
const val TYPE_TIMELINE_DELETE = 1003

/**
 * 时间线状态操作 - 更新item状态
 */
const val TYPE_TIMELINE_UPDATE_ENTITY = 1004
