package com.norrovel.dating.messages.listener;

import com.norrovel.dating.lib.constant.im.IMType.IMLOGINTYPE;
import com.norrovel.dating.lib.event.IMLoginStateEvent;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.task.ServiceManager;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * The IM connection's state: once logged in I go online and the messages I missed are pulled; a
 * connection lost by error is a failed login (the app restarts it when it comes to the front).
 */
public class IMConnectionListener implements ConnectionListener {
    @Override
    public void connected(XMPPConnection connection) {
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        CacheUtils.getInstance().setIMLoginState(IMLOGINTYPE.SUCCESS.toString());
        EventBus.getDefault().post(new IMLoginStateEvent(IMLOGINTYPE.SUCCESS.toString()));
        IMConnection.getInstance().setPresence();
        ServiceManager.PullUnreadService();
    }

    @Override
    public void connectionClosed() {
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        CacheUtils.getInstance().setIMLoginState(IMLOGINTYPE.FAIL.toString());
        EventBus.getDefault().post(new IMLoginStateEvent(IMLOGINTYPE.FAIL.toString()));
    }
}
