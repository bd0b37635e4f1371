/*
 * Connects a chatroom screen to the messaging layer: it sends outgoing messages and forwards
 * incoming, acknowledged and history messages to a ChatroomView. On construction it takes the
 * chatroom conversation from the factory, initialises the chatroom service and asks for history.
 * start() and stop() subscribe and unsubscribe it on three singleton observables, whose
 * notifications arrive in update() and are sent on to the view.
 */
package com.norrovel.dating.messages.fragment;

import android.text.TextUtils;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.message.conversation.ConversationFactory;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.operate.OPEMessage;
import com.norrovel.dating.messages.message.operate.OPEMultiConversation;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.message.type.MSMessageType;
import com.norrovel.dating.messages.observable.ChatroomAckMessageObservable;
import com.norrovel.dating.messages.observable.ChatroomHistoryMsgObservable;
import com.norrovel.dating.messages.observable.ChatroomMessageObservable;
import com.norrovel.dating.messages.task.ServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatroomPresenter implements Observer {
    private static final String TAG = "ChatPresenter";
    private OPEMultiConversation opeMultiConversation;
    private ChatroomView view;

    public ChatroomPresenter(ChatroomView view) {
        this.view = view;
        opeMultiConversation = ConversationFactory.getOPEChatroom();
        // Service setup comes first, then the history pull with an empty argument; the results
        // come back later through ChatroomHistoryMsgObservable.
        ServiceManager.InitChatroomService();
        ServiceManager.PullChatroomHistoryMsgService("");
    }

    public boolean isAuthenticated() {
        return opeMultiConversation.isAuthenticated();
    }

    public void initChatroom() {
        if (opeMultiConversation != null) {
            opeMultiConversation.initChatroom();
        }
    }

    /**
     * Call stop() for each start(); the singletons keep a reference to this presenter until it is
     * removed.
     */
    public void start() {
        //register MessageListener
        ChatroomMessageObservable.getInstance().addObserver(this);
        ChatroomHistoryMsgObservable.getInstance().addObserver(this);
        ChatroomAckMessageObservable.getInstance().addObserver(this);
    }

    public void stop() {
        //remove MessageListener
        ChatroomMessageObservable.getInstance().deleteObserver(this);
        ChatroomHistoryMsgObservable.getInstance().deleteObserver(this);
        ChatroomAckMessageObservable.getInstance().deleteObserver(this);
    }

    public OPEMultiConversation getConversation() {
        return opeMultiConversation;
    }

    public void saveDraft(OPEMessage msg) {

    }

    public void sendChatroomMessage(OPEMessage msg) {
        // With no user, or an image message with an empty URL, the message is marked SendFail and
        // published without sending, so it can still appear as failed.
        if (App.getUser_2() == null || (MSMessageType.IMAGE.value().equalsIgnoreCase(msg.getType()) && TextUtils.isEmpty(msg.getMsg().getUrl()))) {
            msg.getMsg().setStatus(MSMessageStatus.SendFail.value());
            ChatroomMessageObservable.getInstance().onNewMessage(msg);
            return;
        }
        // The view hears of success only when the conversation returns true; either way the
        // message is then published to the message observable.
        if (opeMultiConversation.sendChatroomMessage(msg)) {
            view.onSendMessageSuccess(msg);
        }
        ChatroomMessageObservable.getInstance().onNewMessage(msg);
    }

    @Override
    public void update(Observable observable, Object o) {
        // New and acknowledged messages take one path; a non-OPEMessage payload or a missing user
        // makes the view receive null.
        if (observable instanceof ChatroomMessageObservable || observable instanceof ChatroomAckMessageObservable) {
            if (o instanceof OPEMessage) {
                OPEMessage currentMsg = (OPEMessage) o;
                if (App.getUser_2() != null) {
                    view.showMessage(currentMsg);
                } else {
                    view.showMessage(null);
                }
            } else {
                view.showMessage(null);
            }
        } else if (observable instanceof ChatroomHistoryMsgObservable) {
            // Only an ArrayList payload counts as history; the cast to UIMessage elements is
            // unchecked.
            if (o instanceof ArrayList) {
                List<UIMessage> messages = (List<UIMessage>) o;
                view.showHistoryMessage(messages);
            } else {
                view.showHistoryMessage(null);
            }
        }
    }

}
