package com.ralrofen.common.event

/**
 * 关闭Record页面。
 */
class CloseRecordActivityEvent
