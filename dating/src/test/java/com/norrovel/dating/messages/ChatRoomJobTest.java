package com.norrovel.dating.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.messages.extension.SenderIDExtension;

import java.lang.reflect.Field;
import java.util.List;

import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat room of a paid member the app restores at start: Messages, then its "Chat room" tab, lists
 * what another member wrote in the room (the chat server's archive), and a message typed there
 * reaches him.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobTest {

    @Test
    public void theRoomListsItsMessagesAndSendsOne() throws Exception {
        StandIn.start();
        UserBean gia = StandIn.newMember("gia@room.test");
        JSONObject tom = JSONObject.parseObject(StandIn.account("tom@room.test", "secret2"));
        // only paid members write in the room: the store stand-in sells nothing, so the test makes her paid
        Field golden = UserBean.class.getDeclaredField("golden");
        golden.setAccessible(true);
        golden.set(gia, true);
        App.saveUser(gia);

        // Tom is in the room and has written there
        XMPPTCPConnection other = StandIn.chatAs(tom);
        MultiUserChat room = MultiUserChatManager.getInstanceFor(other)
                .getMultiUserChat(JidCreate.entityBareFrom(gia.getChatroom_name() + "@conference.localhost"));
        room.join(Resourcepart.from("tom"));
        StanzaCollector heard = other.createStanzaCollector(MessageWithBodiesFilter.INSTANCE);
        Message hello = room.createMessage();
        hello.setBody("Hello room");
        SenderIDExtension from = new SenderIDExtension();
        from.setValue(tom.getString("usr_id"));
        hello.addExtension(from);
        room.sendMessage(hello);

        MainActivityAries main = StandIn.launch();
        StandIn.settle();
        StandIn.tap(main.findViewById(com.norrovel.dating.basic.R.id.tvMenuMessage));
        StandIn.idle();
        StandIn.tap(main.findViewById(com.norrovel.dating.lib.R.id.toolbarTabRight)); // "Chat room"
        View root = main.getWindow().getDecorView();
        StandIn.await(() -> {
            StandIn.services();
            return StandIn.texts(root, R.id.tvContent).contains("Hello room");
        });
        assertEquals(List.of("Hello room"), StandIn.texts(root, R.id.tvContent));
        TextView helloText = StandIn.shownText(root, "Hello room"); // on a bubble, in a colour other than the bubble's
        assertNotEquals(helloText.getCurrentTextColor(), ((GradientDrawable) ((View) helloText.getParent()).getBackground()).getColor().getDefaultColor());

        ((EditText) main.findViewById(R.id.etChatroomInpute)).setText("Hi Tom, hi all");
        StandIn.tap(main.findViewById(R.id.btnSend));
        StandIn.await(() -> StandIn.texts(root, R.id.tvContent).contains("Hi Tom, hi all"));
        Message got; // (the room echoes Tom's own message too)
        do got = heard.nextResult(10000); while (got != null && !"Hi Tom, hi all".equals(got.getBody()));
        assertEquals(gia.getChatroom_name() + "@conference.localhost", got.getFrom().asBareJid().toString());
        other.disconnect();
    }
}
