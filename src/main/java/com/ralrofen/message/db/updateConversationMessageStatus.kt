/*
 * Records a sent message's new status and server message id on its stored conversation row, plus
 * the image size for images, on the IO dispatcher. Exactly one of four conversationDao updates
 * runs per call.
 */
package com.ralrofen.message.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MessageRepository.updateConversationMessageStatus(
    width: Int,
    height: Int,
    roomIds: String,
    message_id: String,
    local_id: String,
    messageStatus: Int
) {
    withContext(Dispatchers.IO) {
        // Image messages also carry their dimensions; rows are matched by local id when no room id is given
        if (width != 0 && height != 0) {
            // The image variant needs both width and height to be non-zero; width 0 with height
            // 300 takes the plain path. An empty roomIds picks the local-id variant.
            if (roomIds.isEmpty())
                conversationDao.updateConversationImageByLocalId(
                    message_id,
                    local_id,
                    messageStatus,
                    width,
                    height
                )
            else
                conversationDao.updateConversationImageByRoomId(
                    message_id,
                    local_id,
                    messageStatus,
                    roomIds,
                    width,
                    height
                )
        } else if (roomIds.isEmpty()) {
            conversationDao.updateConversationByLocalId(message_id, local_id, messageStatus)
        } else {
            conversationDao.updateConversationByRoomId(message_id, local_id, messageStatus, roomIds)
        }
    }
}
