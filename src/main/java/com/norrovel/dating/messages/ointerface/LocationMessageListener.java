/*
 * Single-method callback interface that receives one newly arrived OPEMessage.
 */
package com.norrovel.dating.messages.ointerface;

import com.norrovel.dating.messages.message.operate.OPEMessage;

public interface LocationMessageListener {
    void onNewMessage(OPEMessage opeMessage);
}
