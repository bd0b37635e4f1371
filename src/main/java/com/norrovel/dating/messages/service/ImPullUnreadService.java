package com.norrovel.dating.messages.service;

import android.content.Intent;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.event.MessageAllUnReadCountEvent;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.iq.unread.UnreadMsgIQ;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.observable.UnReadMessageObservable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * @Description: 未读消息同步服务 (the messages sent to me while I was away that I have not read)
 */
public class ImPullUnreadService extends IMBaseService<MSMsg> {

    public ImPullUnreadService() {
        super(ImPullUnreadService.class.getName());
    }

    @Override
    public String getServiceTitle() {
        return getResources().getString(R.string.lable_get_contact);
    }

    @Override
    public List<MSMsg> requestWork(Intent intent) {
        AbstractXMPPConnection connection = IMConnection.getInstance().getConnection();
        if (connection == null) {
            return null;
        }
        UnreadMsgIQ iq = new UnreadMsgIQ();
        stanzaCollector = connection.createStanzaCollector(new AndFilter(new StanzaIdFilter(iq.getStanzaId()), new StanzaTypeFilter(IQ.class)));
        try {
            connection.sendStanza(iq);
            IQ result = stanzaCollector.nextResult(SmackConfiguration.getDefaultReplyTimeout());
            return result instanceof UnreadMsgIQ ? ((UnreadMsgIQ) result).getList() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores each unread message (counting it in its conversation) and tells the open chat. */
    @Override
    public void doWork(List<MSMsg> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        DbDao dbDao = new DbDao();
        for (MSMsg msg : list) {
            msg.setStatus(MSMessageStatus.SendSucc.value());
            String contactId = App.getUser_2().getUsr_id().equals(msg.getSenderId()) ? msg.getReceiverId() : msg.getSenderId();
            OPEMessage message = new OPEMessage(contactId, msg, false);
            if (dbDao.saveOrUpdateUserAndMsg(msg, false, false)) {
                message.getConversation().addUnReadNum();
            }
            UnReadMessageObservable.getInstance().onMessage(message);
        }
        EventBus.getDefault().post(new MessageAllUnReadCountEvent(dbDao.getReadNum()));
    }
}
