/*
 * Implements the app-wide MessageManager contract on top of the IM module. Connection commands go
 * to ServiceManager as StartServiceType strings. Stored message and match data go through DbDao,
 * and conversations come from ConversationFactory. One DbDao is kept in a field for reads and
 * match changes, while the wink and clear-all paths create a fresh DbDao per call. Unmatching and
 * clearing the account each touch the conversation cache, the database and, for unmatch, the
 * EventBus, in a fixed order.
 */
package com.norrovel.dating.messages.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.bean.profile.WinkBean;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.messages.activity.ChatActivity;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.event.RematchUserEvent;
import com.norrovel.dating.messages.message.conversation.ConversationFactory;
import com.norrovel.dating.messages.message.conversation.NormalUiConversation;
import com.norrovel.dating.messages.message.msg.TextMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.message.type.MSMessageType;
import com.norrovel.dating.messages.task.ServiceManager;
import com.norrovel.dating.messages.util.DateFormatUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageManagerImp implements MessageManager {

    /**
     * Shared by the unread count, the expired-match queries, ReMatchUser and UnMatchUser.
     */
    DbDao dbDao = new DbDao();

    @Override
    public void connectServer(String restartType) {
        // The restartType string is passed to ServiceManager unchanged; disconnectServer uses the
        // same call with the CLOSE type.
        ServiceManager.IMConnectionService(restartType);
    }

    @Override
    public boolean checkIMStatus(Context context) {
        return false;
    }

    @Override
    public void disconnectServer() {
        // CLOSE is the value ImConnectionService.requestWork checks to close the connection
        // instead of logging in.
        ServiceManager.IMConnectionService(StartServiceType.TYPE.CLOSE.toString());
    }

    @Override
    public boolean isConnectedServer() {
        return false;
    }

    @Override
    public void updateUser(UserProfileItemBean userItem) {

    }

    @Override
    public void sendMessage(UserProfileBean usrMap, UserProfileItemBean userItem, String text) {

    }

    @Override
    public void approvePrivateAlbumRequest(String url, final String senderId) {

    }

    @Override
    public void approvePrivateAlbumRequest(String url) {
    }

    @Override
    public void approvePrivateAlbumRequest(final int type) {

    }

    @Override
    public void updateBlockStatus(int blockType, int blockStatus) {

    }

    @Override
    public void sendShareMessage(UserProfileItemBean userItem, String text) {

    }

    @Override
    public void sendWinkMessage(String receiverId, String messageId, WinkBean winkBean) {
        // Builds and stores a wink record locally; this method sends nothing over the connection
        // itself, and the record is saved with status SendSucc.
        MSMsg item = new MSMsg();
        // Requires a signed-in user: App.getUser_2() is dereferenced with no null check.
        item.setSenderId(App.getUser_2().getUsr_id());
        item.setType(MSMessageType.WINK.value());
        item.setAppmessageId(messageId);
        item.setReceiverId(receiverId);
        item.setStatus(MSMessageStatus.SendSucc.value());
        // A null winkBean leaves the body unset, but the record is still saved.
        if (winkBean != null) {
            item.setBody(winkBean.getContent());
        }
        item.setTime(DateFormatUtils.getMessageSendDate());
        new DbDao().saveOrUpdateUserAndMsg(item, false, true);
    }

    @Override
    public void initDB() {

    }

    @Override
    public void getUnreadMessage() {

    }

    @Override
    public void clearCacheGroupChat() {
    }

    @Override
    public boolean setTextMessage(String OPE_UserId, String text) {

        // Rejects a null or empty user id or text with false before any conversation is looked up.
        if (TextUtils.isEmpty(OPE_UserId) || TextUtils.isEmpty(text)) {
            return false;
        }

        TextMessage textMessage = new TextMessage(OPE_UserId, text);
        // The TextMessage is built from the id and the text. Its message is sent through the
        // conversation ConversationFactory returns for that id, and that call's boolean is
        // returned.
        return ConversationFactory.getOPEUser(OPE_UserId).sendMessage(textMessage.getMessage());
    }

    @Override
    public void deleteAllUser() {
        // Steps run in this order: stop the IM service, empty the ConversationFactory cache, then
        // delete all stored rows.
        App.getInstance().stopIMService();
        ConversationFactory.clearConversationFactory();
        new DbDao().deleteAll();
    }

    @Override
    public void openChat(Context context, String userId, String openLocation) {
        // The context must be a BaseActivity; any other Context makes this cast throw
        // ClassCastException.
        ChatActivity.navToChat((BaseActivity) context, userId, openLocation);
        // Logs a Chat_Open analytics event whose From key holds openLocation, e.g. openLocation
        // "profile" gives {From=profile}.
        Map<String, String> map = new HashMap<>();
        map.put("From", openLocation);
        AnalyticsHelper.logEvent("Chat_Open", map);
    }

    @Override
    public int getUnreadNumer() {
        // The count comes from DbDao.getReadNum, the same value ImPullContactService posts in
        // MessageAllUnReadCountEvent.
        return dbDao.getReadNum();
    }

    @Override
    public String[] getExpiredMatchUserList() {
        return dbDao.getExpiredMatchUser();
    }

    @Override
    public boolean getMatchUserExpired(String userId) {
        return dbDao.getMatchUserExpired(userId);
    }

    @Override
    public boolean saveMatchUser(String remoteId) {
        return true;
    }


    @Override
    public boolean ReMatchUser(String userId) {
        return dbDao.ReMatchUser(userId);
    }

    @Override
    public void UnMatchUser(String userId) {
        // The conversation is looked up with getOPEUser(userId, false) and removed first. Then the
        // match row is deleted, and finally a RematchUserEvent carrying the id is posted on the
        // default EventBus.
        new NormalUiConversation(ConversationFactory.getOPEUser(userId, false)).removeUser();
        dbDao.deleteMatchUser(userId);
        EventBus.getDefault().post(new RematchUserEvent(userId));
    }


}
