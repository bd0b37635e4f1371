/*
 * Single-method callback interface that receives one OPEMessage for unread handling.
 */
package com.norrovel.dating.messages.ointerface;

import com.norrovel.dating.messages.message.operate.OPEMessage;

public interface UnReadMessageListener {
    void onMessage(OPEMessage opeMessage);
}
