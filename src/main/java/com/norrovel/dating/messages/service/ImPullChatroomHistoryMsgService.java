/*
 * Fetches one page of chat room history over the IM connection and turns it into UI messages.
 * requestWork sends a MsgHistoryIQ for the signed-in user's chat room, with the TIME extra and a
 * page size of 50. It then waits for the reply through a collector filtered on that stanza id and
 * the IQ type. doWork reverses the returned list, marks every entry as sent, builds UIMessages
 * linked to the entry before them, and hands them to ChatroomHistoryMsgObservable. An empty or
 * missing result is reported to HistoryMessageObservable as null instead.
 */
package com.norrovel.dating.messages.service;

import android.content.Intent;
import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.iq.history.MsgHistoryIQ;
import com.norrovel.dating.messages.iq.history.MsgHistoryIQResultIQ;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.msg.UIMessageFactory;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.observable.ChatroomHistoryMsgObservable;
import com.norrovel.dating.messages.observable.HistoryMessageObservable;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * @Description: Chatroom历史消息拉取服务
 */
public class ImPullChatroomHistoryMsgService extends IMBaseService<MSMsg> {

    private static final String TAG = "ImPullChatroomHistoryMsgService";

    public static final String TIME = "TIME";
    public static final int M_SIZE = 50;
    /**
     * An empty or null value makes doWork flag every message as a first load; the value is kept
     * from the previous intent when the next one has no extras.
     */
    private String mTime = "";

    public ImPullChatroomHistoryMsgService() {
        super(ImPullChatroomHistoryMsgService.class.getName());
    }

    public ImPullChatroomHistoryMsgService(String name) {
        super(name);
    }

    @Override
    public String getServiceTitle() {
        return getResources().getString(R.string.lable_init_chatroom);
    }

    @Override
    public List<MSMsg> requestWork(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mTime = intent.getExtras().getString(TIME);
        }
        try {
            AbstractXMPPConnection user_connect = IMConnection.getInstance().getConnection();
            if (user_connect != null && user_connect.isConnected() && user_connect.isAuthenticated()) {
                // App.getUser_2() must be non-null; if it is null, the NullPointerException is
                // caught below and null is returned.
                MsgHistoryIQ MsgHistoryIQ = new MsgHistoryIQ(App.getUser_2().getChatroom_name(), mTime, M_SIZE, true);
                // The collector is created before the send so the reply cannot arrive unobserved;
                // the filter accepts only an IQ with this request's stanza id.
                StanzaFilter filter1 = new StanzaIdFilter(MsgHistoryIQ.getStanzaId());
                StanzaFilter filter2 = new StanzaTypeFilter(IQ.class);
                // Stored in the shared field so onHandleIntent cancels it after doWork.
                stanzaCollector = user_connect.createStanzaCollector(new AndFilter(filter1, filter2));
                user_connect.sendStanza(MsgHistoryIQ);
                // Waits up to Smack's default reply timeout, and a timeout gives null; a reply of
                // another IQ class makes the cast throw, and the catch turns that into null.
                MsgHistoryIQResultIQ MsgHistoryIQResultIQ = (MsgHistoryIQResultIQ) stanzaCollector.nextResult(SmackConfiguration.getDefaultReplyTimeout());
                if (MsgHistoryIQResultIQ == null) {
                    return null;
                }
                return MsgHistoryIQResultIQ.getList();
            } else {
                // Without an authenticated connection, listeners are told there is no history.
                HistoryMessageObservable.getInstance().onHistoryMsg(null);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    public void doWork(List<MSMsg> list) {
        if (list != null && list.size() > 0) {
            List<UIMessage> msgList = new ArrayList<>();
            OPEMessage opeMessage = null;
            if (list != null && !list.isEmpty()) {
                // Walks from the last element to the first, so a reply [a, b, c] is emitted as [c,
                // b, a].
                for (int index = list.size() - 1; index >= 0; index--) {
                    MSMsg msMsg = list.get(index);
                    // Each history entry is forced to SendSucc, whatever status it arrived with.
                    msMsg.setStatus(MSMessageStatus.SendSucc.value());
                    // The sender id becomes the OPEMessage user id, so each entry is tied to its
                    // own sender rather than to one partner.
                    OPEMessage OPEUser = new OPEMessage(msMsg.getSenderId(), msMsg, true);
                    UIMessage uiMessage = UIMessageFactory.getMessage(OPEUser);
                    if (TextUtils.isEmpty(mTime)) {
                        uiMessage.setFirstLoad(true);
                    } else {
                        uiMessage.setFirstLoad(false);
                    }
                    // setHasTime receives the entry emitted just before this one, or null for the
                    // first.
                    uiMessage.setHasTime(opeMessage);
                    msgList.add(uiMessage);
                    opeMessage = OPEUser;
                }
            }
            ChatroomHistoryMsgObservable.getInstance().onHistoryMsg(msgList);
        } else {
            HistoryMessageObservable.getInstance().onHistoryMsg(null);
        }
    }
}
