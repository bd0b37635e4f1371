/*
 * For each listed message, writes its url, photoType, size and privateAlbumStatus to the stored
 * row on the IO dispatcher. Each row is keyed by historyId, or by messageId when historyId is null
 * or empty.
 */
package com.ralrofen.message.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MessageRepository.updateInviteUploadPhotoPhoto(conversationItem: List<Conversation>) {
    withContext(Dispatchers.IO) {
        conversationItem.forEach {
            conversationDao.updateInviteUploadPhotoPhoto(if(it.historyId.isNullOrEmpty()) it.messageId else it.historyId.toString(),it.url.toString(),it.photoType,it.width,it.height,it.privateAlbumStatus)
        }
    }
}
