/*
 * Gives the message screens and the chat service one way to read and write chat users and
 * conversation messages kept in MessageDatabase. Each instance fetches its two DAOs once in init,
 * and every method forwards to a single DAO call. Suspend methods run that call on Dispatchers.IO
 * and hand back its result, while the LiveData getters return the DAO's LiveData as it is. The
 * companion's writeTurn and stored are shared by all instances. pullToRefresh is the only method
 * here that takes writeTurn, and it compares the caller's stored count with the current one before
 * writing a refreshed user list.
 */
package com.ralrofen.message.db

import androidx.lifecycle.LiveData
import com.ralrofen.libs.BaseApplication
import com.ralrofen.message.entity.ReactionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Keeps no cached rows of its own. Shared state lives in the database and in the companion, so
 * building several repositories does not split the refresh check.
 */
class MessageRepository {
    companion object {
        /** The chat service's stores and a refresh of the list take turns here, first come first served. */
        val writeTurn = Mutex()

        /** How many socket messages the chat service has stored (counted in its turn). */
        @Volatile
        var stored = 0
    }

    /**
     * Private, so outside code reaches the users table only through the methods below.
     */
    private val messageUsersDao: MessageUsersDao
    /**
     * Public, unlike messageUsersDao, so outside code may call it directly. Such calls run on
     * whatever thread or dispatcher the caller is on, without the Dispatchers.IO switch these
     * methods make.
     */
    val conversationDao: ConversationDao

    init {
        // Each new repository calls getInstance once here, and both DAOs come from the same
        // database object it returns.
        val messageDatabase = MessageDatabase.getInstance(BaseApplication.gContext)
        messageUsersDao = messageDatabase.messageUsersDao()
        conversationDao = messageDatabase.conversationDao()
    }
    /**
     * Returned without a dispatcher switch. The DAO's LiveData delivers updates to its observers,
     * so callers observe it rather than await it.
     */
    fun getAllUsers(): LiveData<List<MessageUsers>> {
        return messageUsersDao.getAllUsers()
    }
    fun getAllUnreadUsers(): LiveData<List<MessageUsers>> {
        return messageUsersDao.getAllUnReadUsers()
    }

    /**
     * withContext returns the block's value, here the DAO's list, and afterward resumes the caller
     * on its own dispatcher. Every suspend reader below follows the same pattern.
     */
    suspend fun getAllChatUsers(): MutableList<MessageUsers> {
        return withContext(Dispatchers.IO) {
            messageUsersDao.getAllChatUsers()
        }
    }

    suspend fun getUsersByIds(userIds: Array<String>): MutableList<MessageUsers> {
        return withContext(Dispatchers.IO) {
            messageUsersDao.getUsersByIds(userIds)
        }
    }

    suspend fun insertMessageUsers(messageUsers: MessageUsers) {
        withContext(Dispatchers.IO) {
            messageUsersDao.insert(messageUsers)
        }
    }
    suspend fun upDateLastMessage(messageUsers: MessageUsers) {
        withContext(Dispatchers.IO) {
            messageUsersDao.upDateLastMessage(messageUsers)
        }
    }
    suspend fun upDateLastCanAccessMyPrivate(userId:String,canAccessMyPrivate:Int) {
        withContext(Dispatchers.IO) {
            messageUsersDao.upDateLastCanAccessMyPrivate(userId,canAccessMyPrivate)
        }
    }

    suspend fun deleteMessageUsers(messageUsers: MessageUsers) {
        withContext(Dispatchers.IO) {
            messageUsersDao.delete(messageUsers)
        }
    }

    suspend fun insertMessageUsersList(messageUsersList: List<MessageUsers>) {
        withContext(Dispatchers.IO) {
            messageUsersDao.insertList(messageUsersList)
        }
    }

    /**
     * Clears through messageUsersDao only, so conversation rows are left untouched.
     */
    suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            messageUsersDao.deleteAll()
        }
    }

    /**
     * The whole refresh list goes to the DAO in one call, so this repository does no clearing or
     * merging of its own. It waits its turn behind the chat service's stores of the frames that came
     * before it, so none of them writes an older row over the server's list. A list asked for when
     * fewer messages were stored (stored) lacks the later ones: it is not written, and false returned.
     */
    suspend fun pullToRefresh(messageUsersList: List<MessageUsers>, stored: Int) = writeTurn.withLock {
        // The && short-circuits: when the counts differ, the DAO is never called and writeTurn is
        // released with false. For example, the list was asked for when stored was 5, and two
        // frames are stored before this turn comes, so stored is 7. Since 5 != 7, the list is
        // dropped. The check and the write both run while writeTurn is held, so no store taking
        // its turn can land between them. Mutex is not reentrant, so calling this from code
        // already holding writeTurn would suspend forever.
        stored == MessageRepository.stored && withContext(Dispatchers.IO) {
            messageUsersDao.pullToRefresh(messageUsersList)
            // Reached only after the DAO call returns without throwing. An exception propagates
            // out of withLock, which still releases writeTurn.
            true
        }
    }

    suspend fun cleanUpUnReadCount(userId:String?){
        withContext(Dispatchers.IO) {
            messageUsersDao.cleanUpUnReadCount(userId)
        }
    }

    suspend fun updateTopTime(userId:String,msgTopTime:Long,created:Long,lastMessageCreated:Long){
        withContext(Dispatchers.IO) {
            messageUsersDao.updateTopTime(userId,msgTopTime,created,lastMessageCreated)
        }
    }

    suspend fun updateDraft(userId:String?,draftStr:String){
        withContext(Dispatchers.IO) {
            messageUsersDao.updateDraft(userId,draftStr)
        }
    }

    /**
     * Any of liked, likedMe or matchedExpired left out is sent to the DAO as 0, not skipped.
     */
    suspend fun updateUserListMatchStatus(userId:String?, liked:Int=0, likedMe:Int=0, matchedExpired:Int=0){
        withContext(Dispatchers.IO) {
            messageUsersDao.updateUserListMatchStatus(userId,liked,likedMe,matchedExpired)
        }
    }
    /**
     * An omitted sentMessageStatus is sent as 0.
     */
    suspend fun updateSentMessageStatus(userId:String?, sentMessageStatus:Int=0){
        withContext(Dispatchers.IO) {
            messageUsersDao.updateSentMessageStatus(userId,sentMessageStatus)
        }
    }

    /*conversation*/
    fun getConversationByRoomId(roomIds:String): LiveData<List<Conversation>> {
        // Like the user getters, this returns the DAO's LiveData directly, with no dispatcher
        // switch.
        return conversationDao.getConversationByRoomId(roomIds)
    }

    suspend fun insertConversation(conversation: Conversation) {
        withContext(Dispatchers.IO) {
            conversationDao.insert(conversation)
        }
    }

    suspend fun updateConversationReadStatus(conversationItem:List<Conversation>){
        withContext(Dispatchers.IO) {
            conversationDao.updateConversationReadStatus(conversationItem)
        }
    }
    suspend fun updateMessageAccessPrivatePhotoStatus(conversationItem:List<Conversation>){
        withContext(Dispatchers.IO) {
            conversationDao.updateMessageAccessPrivatePhotoStatus(conversationItem)
        }
    }
    suspend fun updateInviteUploadPhotoPhoto(conversationItem:List<Conversation>){
        withContext(Dispatchers.IO) {
            conversationDao.updateInviteUploadPhotoPhoto(conversationItem)
        }
    }
    suspend fun updateRequestAccessPrivatePhotoStatus(roomId:String, canAccessMyPrivate:Int=0){
        withContext(Dispatchers.IO) {
            conversationDao.updateRequestAccessPrivatePhotoStatus(roomId,canAccessMyPrivate)
        }
    }
    suspend fun updateMatchStatus(message_id:String, realChat:Int=0){
        withContext(Dispatchers.IO) {
            conversationDao.updateMatchStatus(message_id,realChat)
        }
    }
    /**
     * Hands the whole list to the DAO in one call rather than one insertConversation per item.
     */
    suspend fun insertConversationList(conversationList: List<Conversation>){
        withContext(Dispatchers.IO) {
            conversationDao.insertList(conversationList)
        }
    }

    /**
     * All six values go to the DAO in the same order. duration is 0 when omitted.
     */
    suspend fun updateConversationAudioUrl(url:String,localPhotoPath:String,local_id:String,duration:Int=0,createTime:Long,attachId:String=""){
        withContext(Dispatchers.IO) {
            conversationDao.updateConversationAudioUrl(url,localPhotoPath,local_id,duration,createTime,attachId)
        }
    }

    /**
     * width, height and progress are each 0 when omitted, and the eight values go to the DAO in
     * the order received.
     */
    suspend fun updateConversationImageUrl(url:String, localPhotoPath:String,local_id:String, width:Int=0, height:Int=0, createTime:Long, progress:Int=0,attachId:String=""){
        withContext(Dispatchers.IO) {
            conversationDao.updateConversationImageUrl(url,localPhotoPath,local_id,width,height,createTime,progress,attachId)
        }
    }
    /**
     * Sits among the conversation methods but writes through messageUsersDao, not conversationDao.
     */
    suspend fun updateConversationReactionByRoomId(roomIds:String, reactionType:Int=0){
        withContext(Dispatchers.IO) {
            messageUsersDao.updateConversationReactionByRoomId( roomIds, reactionType)
        }
    }
    /**
     * width and height are 0 when the caller leaves them out.
     */
    suspend fun updateConversationMessageStatus(message_id:String,local_id:String,messageStatus:Int,roomIds:String,width:Int=0,height:Int=0){
        withContext(Dispatchers.IO) {
            conversationDao.updateConversationMessageStatus(message_id, local_id, messageStatus, roomIds, width, height)
        }
    }

    suspend fun getConversationListByRoomId(roomIds:String):MutableList<Conversation>{
        return withContext(Dispatchers.IO) {
            conversationDao.getConversationListByRoomId(roomIds)
        }
    }
    suspend fun getDraftByUserId(userId:String?):MessageUsers{
        return withContext(Dispatchers.IO) {
            messageUsersDao.getDraftByUserId(userId)
        }
    }
    suspend fun getConversationByMessageId(message_id:String):Conversation{
        return withContext(Dispatchers.IO) {
            conversationDao.getConversationByMessageId(message_id)
        }
    }
    suspend fun updateMessageContent(message_id:String="",content:String, roomId:String="",type:String,typeId:Int){
        withContext(Dispatchers.IO) {
            conversationDao.updateMessageContent(message_id,content,roomId,type,typeId)
        }
    }
    suspend fun updateReactionStatusMessage(message_id:String, roomId:String, reactionInfo:List<ReactionInfo>){
        withContext(Dispatchers.IO) {
            conversationDao.updateReactionStatusMessage(message_id,roomId,reactionInfo)
        }
    }
    suspend fun updateVideoChatMessageContent(message_id:String="", content:String, videoStatus:Int, duration:String){
        withContext(Dispatchers.IO) {
            conversationDao.updateVideoChatMessageContent(message_id,content,videoStatus,duration)
        }
    }
    suspend fun updateVideoChatMessageContentByLocalId(message_id:String="",content:String, local_id:String){
        withContext(Dispatchers.IO) {
            conversationDao.updateVideoChatMessageContentByLocalId(message_id, content, local_id)
        }
    }
    /**
     * Paired with updateBoltMessageSelf: the two pass different read times for a messageId to
     * separate DAO methods.
     */
    suspend fun updateBoltMessageOp(messageId:String, oppositeReadTime:Long){
        withContext(Dispatchers.IO) {
            conversationDao.updateBoltMessageOp(messageId,oppositeReadTime)
        }
    }

    suspend fun updateBoltMessageSelf(messageId:String, selfReadTime:Long){
        withContext(Dispatchers.IO) {
            conversationDao.updateBoltMessageSelf(messageId,selfReadTime)
        }
    }
    suspend fun deleteTipsMessage(roomId:String, typeId:Int){
        withContext(Dispatchers.IO) {
            conversationDao.deleteTipsMessage(roomId,typeId)
        }
    }

    suspend fun updateReportedImage(messageId:String){
        withContext(Dispatchers.IO) {
            conversationDao.updateReportedImage(messageId)
        }
    }

    /**
     * Passes both arguments to the two-argument updateReportedImage on conversationDao. This is
     * the same DAO method name that updateReportedImage above calls with the id alone.
     */
    suspend fun updateFailedImageUrl(messageId:String, imgHttpUrl: String){
        withContext(Dispatchers.IO) {
            conversationDao.updateReportedImage(messageId,imgHttpUrl)
        }
    }
    suspend fun updateReplyTypeId(msgId:String, replyTypeId: Int){
        withContext(Dispatchers.IO) {
            conversationDao.updateReplyTypeId(msgId,replyTypeId)
        }
    }

    suspend fun updateEnableAccessRequest(msgId:String, enableAccessRequest: Boolean){
        withContext(Dispatchers.IO) {
            conversationDao.updateEnableAccessRequest(msgId,enableAccessRequest)
        }
    }

    suspend fun updateDetectedStatus(msgId:String, status: Int){
        withContext(Dispatchers.IO) {
            conversationDao.updateDetectedStatus(msgId,status)
        }
    }
    suspend fun deleteMessageByLocalId(localId:String,roomId:String){
        withContext(Dispatchers.IO) {
            conversationDao.deleteMessageByLocalId(localId,roomId)
        }
    }

    /**
     * The declared result is a non-null Conversation. What happens when no row has localId is
     * decided by the DAO.
     */
    suspend fun getConversationByLocalId(localId:String): Conversation {
        return withContext(Dispatchers.IO){
            conversationDao.getConversationByLocalId(localId)
        }
    }
}
