package com.norrovel.dating.messages.listener;

import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.messages.task.ServiceManager;

import org.jivesoftware.smackx.ping.PingFailedListener;

/** The server stopped answering pings: the connection service logs in again. */
public class IMPingFailedListener implements PingFailedListener {
    @Override
    public void pingFailed() {
        ServiceManager.IMConnectionService(StartServiceType.TYPE.RESTART.toString());
    }
}
