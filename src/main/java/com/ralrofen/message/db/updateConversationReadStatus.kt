/*
 * Saves each listed message's status to its stored row on the IO dispatcher, one DAO call per
 * item. Each row is keyed by historyId, or by messageId when historyId is null or empty.
 */
package com.ralrofen.message.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MessageRepository.updateConversationReadStatus(conversationItem: List<Conversation>){
    withContext(Dispatchers.IO) {
        conversationItem.forEach {
            conversationDao.updateMessageReadStatus(
                it.messageStatus,
                if(it.historyId.isNullOrEmpty()) it.messageId else it.historyId.toString()
            )
        }
    }
}
