/*
 * Single-method callback interface that receives an OPEMessage for update handling.
 */
package com.norrovel.dating.messages.ointerface;

import com.norrovel.dating.messages.message.operate.OPEMessage;

public interface AckMessageListener {
    void onUpdateMessage(OPEMessage opeMessage);
}
