/*
 * Wraps one chat partner's MSUser record and carries out the operations on that one-to-one
 * conversation: sending and recalling Smack messages, marking messages read, removing the partner,
 * and reading profile fields. Sending and recalling first check authentication, then fetch a Chat
 * from IMConnection into mChat before sending. The MSUser object is shared state: sending or
 * reading sets its messaged_from_me flag to 1, may persist it through DbDao, and posts a
 * RefreshUIEvent for the user id. A failed send marks the message SendFail and returns false
 * rather than throwing.
 */
package com.norrovel.dating.messages.message.operate;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.event.MessageAllUnReadCountEvent;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.bean.db.MSUser;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.event.RefreshUIEvent;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.manager.RecallMessageManager;
import com.norrovel.dating.messages.manager.SendMessageManager;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.msg.UIMessageFactory;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.observable.MessageObservable;
import com.norrovel.dating.messages.task.ServiceManager;
import com.norrovel.dating.messages.util.IMSystemUtils;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.packet.Message;

/**
 * conversation operate，including get this conversation chat object,
 * send message, recall message, mark all message unread be read,
 * remove user and messages
 */
public class OPEConversation extends BaseOPEConversation {

    /**
     * Partner record; most methods dereference it without a null check, and getUserName is the
     * exception.
     */
    private MSUser mUser;
    /**
     * Filled by getChat(); sendMessage refetches it on every call, while recallMessage fetches it
     * only when it is still null.
     */
    private Chat mChat;

    public OPEConversation(MSUser user) {
        this.mUser = user;
    }

    /**
     * Compares the username, ignoring case, against a fixed set of service account names.
     * MMCounselor counts only when the is_show_MMCounselor boolean resource is true. A null user
     * yields an empty name and so returns false.
     */
    public boolean isSystemUser() {
        String username = getUserName();
        boolean isShowMMCounselor = ViewUtils.getBoolean(R.bool.is_show_MMCounselor);
        if ("support".equalsIgnoreCase(username)) {
            return true;
        } else if ("LiveSupport".equalsIgnoreCase(username)) {
            return true;
        } else {
            if (isShowMMCounselor && "MMCounselor".equalsIgnoreCase(username)) {
                return true;
            }
            if ("datingadvisor".equalsIgnoreCase(username)) {
                return true;
            }
            if ("stdcounselor".equalsIgnoreCase(username)) {
                return true;
            }
        }
        return false;
    }

    /**
     * get this conversation chat object
     */
    public void getChat() {
        // Despite the name, this returns nothing: it stores in mChat the Chat that IMConnection
        // provides for the partner's user id.
        this.mChat = IMConnection.getInstance().getChat(mUser.getUserid());
    }

    /**
     * send message
     *
     * @param message message object
     */
    public boolean sendMessage(OPEMessage message) {
        // Without authentication nothing is sent, and the message is marked SendFail.
        if (!isAuthenticated()) {
            message.getMsg().setStatus(MSMessageStatus.SendFail.value());
            return false;
        }
        try {
            // Fetches the Chat on every send, not only when mChat is null as recallMessage does.
            getChat();
            mChat.send(message.getSmackMessage());
            // On the first outgoing message to this partner the flag is set to 1, persisted, and a
            // RefreshUIEvent is posted for this user id; later sends skip this block.
            if (mUser.getMessaged_from_me() == 0) {
                DbDao dbDao = new DbDao();
                mUser.setMessaged_from_me(1);
                dbDao.saveOrUpdateMSUserProfileInfo(mUser);
                EventBus.getDefault().post(new RefreshUIEvent(mUser.getUserid()));
            }
            // Hands the message to SendMessageManager only after the send returned without an
            // exception.
            SendMessageManager.getInstance().putSendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from fetching the chat or sending asks ServiceManager to restart the
            // IM connection service, then marks the message SendFail and returns false.
            ServiceManager.IMConnectionService(StartServiceType.TYPE.RESTART.toString());
            message.getMsg().setStatus(MSMessageStatus.SendFail.value());
            return false;
        }
        return true;
    }

    /**
     * recall message
     *
     * @param message message object
     */
    public boolean recallMessage(OPEMessage message) {
        // Checks the connection directly rather than through isAuthenticated(); when not
        // authenticated, the message status is left untouched.
        if (!IMConnection.getInstance().isAuthenticated()) {
            return false;
        }
        try {
            if (mChat == null) {
                getChat();
            }
            // Status becomes Recalling and observers are notified before the network send, so
            // listeners see the pending state even when the recall later fails.
            message.getMsg().setStatus(MSMessageStatus.Recalling.value());
            MessageObservable.getInstance().onNewMessage(message);
            org.jivesoftware.smack.packet.Message recallMsg = message.getRecallSmackMessage();
            // A null recall stanza means the message has no server message id. The recall then
            // goes to RecallMsgService with the app message id, and false is returned while the
            // status stays Recalling.
            if (recallMsg != null) {
                mChat.send(recallMsg);
            } else {
                ServiceManager.RecallMsgService(getUser().getUserid(), message.getAppmessageid());
                return false;
            }
            RecallMessageManager.getInstance().putRecallMessage(message);
        } catch (Exception e) {
            // On an exception, including one from a null mChat, the status is set back to
            // SendSucc, undoing Recalling, and false is returned.
            e.printStackTrace();
            message.getMsg().setStatus(MSMessageStatus.SendSucc.value());
            return false;
        }
        return true;
    }

    /**
     * get this conversation last Message
     *
     * @return UIMessage
     */
    public UIMessage getMessage(DbDao dbDao) {
        // Returns null when MSUser.getChild yields nothing for this DbDao. Otherwise getChild is
        // evaluated a second time to build the OPEMessage, with delayTimestamp false.
        if (mUser.getChild(dbDao) == null) {
            return null;
        }

        return UIMessageFactory.getMessage(new OPEMessage(mUser.getUserid(), mUser.getChild(dbDao), false));
    }

    /**
     * mark user unread message to read
     */
    public void setReadMessage() {
        // Clears the in-memory unread count first, then marks this partner's messages read in the
        // database through AllReadIMUser.
        mUser.setNewMsgCount(0);
        DbDao dbDao = new DbDao();
        dbDao.AllReadIMUser(mUser.getUserid());
        // Uses the same first-contact flag as sendMessage, but the profile is persisted only when
        // lastServiceMsg is set; the refresh event is posted either way.
        if (mUser.getMessaged_from_me() == 0) {
            mUser.setMessaged_from_me(1);
            if (mUser.getLastServiceMsg() != null) {
                dbDao.saveOrUpdateMSUserProfileInfo(mUser);
            }
            EventBus.getDefault().post(new RefreshUIEvent(mUser.getUserid()));
        }
        // Posts the count from getReadNum in a MessageAllUnReadCountEvent, then sends a read IQ
        // for this user id through IMSystemUtils.
        EventBus.getDefault().post(new MessageAllUnReadCountEvent(dbDao.getReadNum()));
        IMSystemUtils.sendUserReadIQ(getUser().getUserid());
    }

    /**
     * remove user and messages
     */
    public void removeUser() {
        // Deletes the partner and their messages from the local database, then calls
        // deleteConnection on IMConnection for the same user id.
        DbDao dbDao = new DbDao();
        dbDao.removeUserAndMsg(mUser.getUserid());
        IMConnection.getInstance().deleteConnection(mUser.getUserid());
    }

    /**
     * is display match card
     */
    public boolean showMatchCard() {
        // True only when MSUser allows the card and the user status is not the string "125".
        return mUser.showMatchCard() && !"125".equals(mUser.getUserstatus());
    }

    /**
     * Always false in this class.
     */
    public boolean hasDraft() {
        return false;
    }

    public boolean startWinkAnimation() {
        return false;
    }

    //=============================
    // getter function
    //=============================
    public String getRealusername() {
        return mUser.getRealusername();
    }

    public String getHeadImage() {
        return mUser.getPhoto();
    }

    public String getGender() {
        return mUser.getGender();
    }

    public String getCountry() {
        return mUser.getCountry();
    }

    public String getState() {
        return mUser.getState();
    }

    public String getCity() {
        return mUser.getCity();
    }

    public String getAge() {
        return mUser.getAge();
    }

    public int getIsFaved() {
        return mUser.getIsFaved();
    }

    public MSUser getUser() {
        return mUser;
    }

    public boolean isOpenProfile() {
        return mUser.isOpenProfile();
    }

    /**
     * Returns an empty string when no user is set, which keeps isSystemUser from failing on a null
     * user.
     */
    public String getUserName() {
        if (mUser == null) {
            return "";
        }
        return mUser.getUsername();
    }

    public int getUnReadNum() {
        return mUser.getNewMsgCount();
    }

    /**
     * Increments only the in-memory count without persisting it; setReadMessage resets it to 0.
     */
    public void addUnReadNum() {
        mUser.setNewMsgCount(mUser.getNewMsgCount() + 1);
    }
}
