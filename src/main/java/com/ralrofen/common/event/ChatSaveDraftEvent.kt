package com.ralrofen.common.event

/**
 * 聊天草稿
 */
class ChatSaveDraftEvent(val userId: String?, val daftStr: String)
