package com.ralrofen.common.event

/**
 * 删除聊天
 */
data class DeleteConversationEvent(var profileId: String?)
