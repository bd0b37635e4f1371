/*
 * Callbacks through which ChatroomPresenter shows single messages, history lists and send success;
 * null stands for no usable message.
 */
package com.norrovel.dating.messages.fragment;

import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.operate.OPEMessage;

import java.util.List;

public interface ChatroomView {
    void showMessage(OPEMessage msg);
    void showHistoryMessage(List<UIMessage> list);
    void onSendMessageSuccess(OPEMessage msg);
    void sendText();
}
