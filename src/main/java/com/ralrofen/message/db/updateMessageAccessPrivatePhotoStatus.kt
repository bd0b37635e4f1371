/*
 * For each listed message, writes its status, url, private photo count and album status to the
 * stored row on the IO dispatcher, one DAO call per item. Each row is keyed by historyId, or by
 * messageId when historyId is null or empty.
 */
package com.ralrofen.message.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MessageRepository.updateMessageAccessPrivatePhotoStatus(conversationItem: List<Conversation>){
    withContext(Dispatchers.IO) {
        conversationItem.forEach {
            conversationDao.updateMessageAccessPrivatePhotoStatus(
                it.messageStatus,
                if(it.historyId.isNullOrEmpty()) it.messageId else it.historyId.toString(),
                it.url.toString(),
                it.privatePhotoCount,
                it.privateAlbumStatus
            )
        }
    }
}
