package com.norrovel.dating.messages.listener;

import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.messages.task.ServiceManager;

import org.jivesoftware.smack.ReconnectionListener;

/** Smack's own reconnection (switched off by the app): when it gives up, the app's connection service logs in again. */
public class IMReconnectionListener implements ReconnectionListener {
    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void reconnectionFailed(Exception e) {
        ServiceManager.IMConnectionService(StartServiceType.TYPE.RESTART.toString());
    }
}
