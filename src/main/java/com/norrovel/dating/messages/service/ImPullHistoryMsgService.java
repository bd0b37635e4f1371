package com.norrovel.dating.messages.service;

import android.content.Intent;
import android.text.TextUtils;

import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.config.MessageConstants;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.iq.history.MsgHistoryIQ;
import com.norrovel.dating.messages.iq.history.MsgHistoryIQResultIQ;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.msg.UIMessageFactory;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.observable.HistoryMessageObservable;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;

/**
 * @Description: 历史消息拉取服务: a page of a conversation's messages from the server's archive,
 * older than TIME (the newest page when empty). They are stored, then shown oldest first.
 */
public class ImPullHistoryMsgService extends IMBaseService<MSMsg> {

    public static final String USERPROFILEID = "USERPROFILEID";
    public static final String TIME = "TIME";

    private String mUserProfileId = "";
    private String mTime = "";

    public ImPullHistoryMsgService() {
        super(ImPullHistoryMsgService.class.getName());
    }

    @Override
    public String getServiceTitle() {
        return getResources().getString(R.string.lable_get_contact);
    }

    @Override
    public List<MSMsg> requestWork(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mUserProfileId = intent.getExtras().getString(USERPROFILEID);
            mTime = intent.getExtras().getString(TIME);
        }
        AbstractXMPPConnection connection = IMConnection.getInstance().getConnection();
        if (connection == null) {
            return null;
        }
        MsgHistoryIQ iq = new MsgHistoryIQ(mUserProfileId, mTime, MessageConstants.MESSAGE_SIZE, false);
        stanzaCollector = connection.createStanzaCollector(new AndFilter(new StanzaIdFilter(iq.getStanzaId()), new StanzaTypeFilter(IQ.class)));
        try {
            connection.sendStanza(iq);
            IQ result = stanzaCollector.nextResult(SmackConfiguration.getDefaultReplyTimeout());
            return result instanceof MsgHistoryIQResultIQ ? ((MsgHistoryIQResultIQ) result).getList() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void doWork(List<MSMsg> list) {
        if (list == null || list.isEmpty()) {
            HistoryMessageObservable.getInstance().onHistoryMsg(null);
            return;
        }
        DbDao dbDao = new DbDao();
        List<UIMessage> msgList = new ArrayList<>();
        OPEMessage previous = null;
        // The archive answers newest first.
        for (int index = list.size() - 1; index >= 0; index--) {
            MSMsg msMsg = list.get(index);
            msMsg.setStatus(MSMessageStatus.SendSucc.value());
            dbDao.saveOrUpdateUserAndMsg(msMsg, false, true);
            OPEMessage message = new OPEMessage(mUserProfileId, msMsg, false);
            UIMessage uiMessage = UIMessageFactory.getMessage(message);
            uiMessage.setFirstLoad(TextUtils.isEmpty(mTime));
            uiMessage.setHasTime(previous);
            msgList.add(uiMessage);
            previous = message;
        }
        HistoryMessageObservable.getInstance().onHistoryMsg(msgList);
    }
}
