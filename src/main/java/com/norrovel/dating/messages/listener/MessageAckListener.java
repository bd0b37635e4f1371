package com.norrovel.dating.messages.listener;

import android.os.Handler;
import android.os.Looper;

import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.extension.AppMessageInfoExtension;
import com.norrovel.dating.messages.manager.SendMessageManager;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.observable.AckMessageObservable;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/** Stream management acks: a stored message of mine still sending has reached the server, so it is sent. */
public class MessageAckListener implements StanzaListener {
    @Override
    public void processStanza(Stanza stanza) {
        AppMessageInfoExtension info = stanza.getExtension(AppMessageInfoExtension.ElementName, AppMessageInfoExtension.NameSpace);
        if (!(stanza instanceof Message) || info == null) {
            return;
        }
        // The chat page stores the message on the main thread after the send returns, and the ack
        // can come first: it is looked up there, after the store.
        new Handler(Looper.getMainLooper()).post(() -> {
            MSMsg msg = new DbDao().getIMMsgById(info.getAppMessageId());
            if (msg != null && msg.getStatus() == MSMessageStatus.Sending.value()) {
                msg.setStatus(MSMessageStatus.SendSucc.value());
                SendMessageManager.getInstance().removeSendMessage(msg.getAppmessageId());
                AckMessageObservable.getInstance().onUpdateMessage(new OPEMessage(msg.getReceiverId(), msg, false));
            }
        });
    }
}
