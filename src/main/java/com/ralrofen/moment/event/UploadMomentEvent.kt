/*
 * Carries a cached moment in an upload event, and defines upload state codes from STATE_INIT (0)
 * to STATE_FAILED (3).
 */
package com.ralrofen.moment.event

import com.ralrofen.moment.entity.CacheMoment

data class UploadMomentEvent(
    val cacheMoment: CacheMoment
)

/**
 * 状态初始取值
 */
const val STATE_INIT = 0
/**
 * 表示上传中
 */
const val STATE_START = 1
/**
 * 表示上传成功
 */
const val STATE_SUCCESS = 2
/**
 * 表示上传失败
 */
const val STATE_FAILED = 3
