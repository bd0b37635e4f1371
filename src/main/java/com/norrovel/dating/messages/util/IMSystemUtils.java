/*
 * Sends a ReadUserIQ read receipt for a chat over the shared IMConnection XMPP connection.
 */
package com.norrovel.dating.messages.util;

import com.norrovel.dating.messages.iq.ReadUserIQ;
import com.norrovel.dating.messages.manager.IMConnection;
import com.orhanobut.logger.Logger;

import org.jivesoftware.smack.AbstractXMPPConnection;

/**
 * Description : IM系统内置工具类
 */

public class IMSystemUtils {
    private static final String TAG = "IMSystemUtils";
    /**
     * 发送已读回执
     */
    public static void sendUserReadIQ(final String chatId) {
        try {
            ReadUserIQ userReadIQ = new ReadUserIQ(chatId);
            AbstractXMPPConnection mConnect = IMConnection.getInstance().getConnection();
            // With no connection the receipt is skipped silently; any send failure is caught and
            // only its message is logged, so callers never see an exception.
            if (mConnect != null) {
                mConnect.sendStanza(userReadIQ);
            }
        } catch (Exception e) {
            if (e.getMessage() != null){
                Logger.t(TAG).e(e.getMessage());
            }
        }
    }

}
