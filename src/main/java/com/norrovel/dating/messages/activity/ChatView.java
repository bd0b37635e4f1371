/*
 * Declares what a chat screen must offer its controller: reporting sending and sent messages,
 * showing single and history messages, and loading stored messages. It also covers sending text,
 * photos or image lists, blocking the user, clearing messages, and updating the hidden state,
 * greeting prompt and payment view.
 */
package com.norrovel.dating.messages.activity;

import com.norrovel.dating.messages.bean.ImageItem;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.operate.OPEMessage;

import java.util.ArrayList;
import java.util.List;

public interface ChatView {

    void sending();

    void showMessage(OPEMessage opeMessage);

    void onSendMessageSuccess(OPEMessage opeMessage);

    void sendText();

    void sendPhoto();

    void sendImage();

    /**
     * Overload of sendImage that receives an already chosen list of images instead of starting a
     * pick itself.
     */
    void sendImage(ArrayList<ImageItem> images);

    void blockUser();

    void clearAllMessage();

    void updateHideStatus();

    boolean isCanPlay();

    void showHistoryMessage(List<UIMessage> list);

    void initMessage(List<MSMsg> messages);

    void scrollBottom();

    void hideSayHi();

    void showPayment();
}
