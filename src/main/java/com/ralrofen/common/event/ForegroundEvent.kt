package com.ralrofen.common.event

/**
 * 前后台
 */
data class ForegroundEvent(var status: Int = -1)
