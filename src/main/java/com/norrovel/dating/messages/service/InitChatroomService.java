package com.norrovel.dating.messages.service;

import android.content.Intent;

import com.norrovel.dating.lib.event.IMChatroomUserPresenceEvent;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.event.ChatroomInitEvent;
import com.norrovel.dating.messages.manager.IMConnection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.PresenceListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * @Description: 聊天室初始化服务: joins the user's chat room (going online in it) and follows its
 * members' status; then tells the chat room page.
 */
public class InitChatroomService extends IMBaseService<Object> {

    /** One listener for the room, so joining again does not add another. */
    private static final PresenceListener MEMBER_STATUS = new PresenceListener() {
        @Override
        public void processPresence(Presence presence) {
            EventBus.getDefault().post(new IMChatroomUserPresenceEvent(presence.getFrom().getResourceOrEmpty().toString(), presence.getStatus()));
        }
    };

    public InitChatroomService() {
        super(InitChatroomService.class.getName());
    }

    @Override
    public String getServiceTitle() {
        return getResources().getString(R.string.lable_init_chatroom);
    }

    @Override
    public List<Object> requestWork(Intent intent) {
        IMConnection.getInstance().initChatRoom();
        MultiUserChat room = IMConnection.getInstance().getMultiUserChat();
        if (room != null) {
            room.addParticipantListener(MEMBER_STATUS);
        }
        return null;
    }

    @Override
    public void doWork(List<Object> list) {
        EventBus.getDefault().post(new ChatroomInitEvent());
    }
}
