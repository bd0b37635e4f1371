/*
 * Single-method callback interface that receives a list of UIMessage history entries.
 */
package com.norrovel.dating.messages.ointerface;

import com.norrovel.dating.messages.message.msg.UIMessage;

import java.util.List;

public interface HistoryMessageListener {
    void onHistoryMsg(List<UIMessage> list);
}
