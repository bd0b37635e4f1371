package com.ralrofen.common.event

/**
 * 聊天列表置顶
 */
class ChatPinTopEvent(val pinTop: Boolean, val userId: String)
