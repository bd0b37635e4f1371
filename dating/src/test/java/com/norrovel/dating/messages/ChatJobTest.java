package com.norrovel.dating.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.norrovel.dating.StandIn;
import com.norrovel.dating.basic.main.activity.aries.MainActivityAries;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.messages.activity.ChatActivity;
import com.norrovel.dating.messages.extension.ReceiverIDExtension;
import com.norrovel.dating.messages.extension.RetractExtension;
import com.norrovel.dating.messages.extension.SenderIDExtension;
import com.norrovel.dating.messages.manager.IMConnection;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 1:1 chat of a member the app restores at start: the Messages tab lists the conversation another
 * member started (the chat server's contact list); tapping it opens the chat, whose history comes
 * from the archive, and a message typed there reaches the other member; reporting him from the chat's
 * menu sends a reason and her words to the server. A message another member takes back shows as one
 * recall notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @Test
    public void aRestoredMemberReadsAndAnswersAConversation() throws Exception {
        StandIn.start();
        // Lena signed in before: the app restores her at start.
        UserBean lena = StandIn.newMember("lena@example.com");
        JSONObject omar = JSONObject.parseObject(StandIn.account("omar@example.com", "secret2"));

        XMPPTCPConnection other = StandIn.chatAs(omar);
        StanzaCollector inbox = other.createStanzaCollector(MessageWithBodiesFilter.INSTANCE);
        // Omar writes first (with the ids the app reads).
        Message hi = new Message(JidCreate.from(lena.getUsr_id() + "__b@localhost"), "Hi Lena");
        sendWithIds(other, hi, omar.getString("usr_id"), lena.getUsr_id());

        RecyclerView rows = openConversations();
        assertEquals("omar", ((TextView) rows.getChildAt(0).findViewById(R.id.tvUsername)).getText().toString());
        assertEquals("New message", ((TextView) rows.getChildAt(0).findViewById(R.id.tvMessage)).getText().toString());

        StandIn.tap(rows.getChildAt(0).findViewById(R.id.clRoot));
        ChatActivity chat = StandIn.next();
        StandIn.await(() -> {
            StandIn.services();
            return chat.mChatList.getAdapter().getItemCount() > 0;
        });
        // his message reads: on the received side's bubble, in a colour other than the bubble's
        StandIn.await(() -> StandIn.shownText(chat.mChatList, "Hi Lena") != null);
        TextView hiText = StandIn.shownText(chat.mChatList, "Hi Lena");
        assertNotEquals(hiText.getCurrentTextColor(), ((GradientDrawable) ((View) hiText.getParent()).getBackground()).getColor().getDefaultColor());
        ((EditText) chat.findViewById(R.id.etInput)).setText("Hello Omar");
        StandIn.tap(chat.findViewById(R.id.btnSend));
        Message got; // (the server echoes Omar's own message too)
        do got = inbox.nextResult(10000); while (got != null && !"Hello Omar".equals(got.getBody()));
        assertEquals(lena.getUsr_id() + "__b@localhost", got.getFrom().asBareJid().toString());
        assertTrue(IMConnection.getInstance().getServiceConnection().isSecureConnection()); // her chat login and messages went over TLS
        other.disconnect();

        // she reports him from the chat's menu: a reason and a few words reach the server
        StandIn.tap(chat.findViewById(R.id.ivMore));
        StandIn.tap(StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Report"));
        StandIn.idle();
        View report = ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("ReportUtil")).getView();
        StandIn.tap((View) StandIn.shownText(report, "Scammer").getParent());
        ((EditText) report.findViewById(com.norrovel.dating.lib.R.id.etReportReason)).setText("Asked me to send money");
        StandIn.tap(StandIn.scrolledTo(report.findViewById(com.norrovel.dating.lib.R.id.btnSendReport)));
        StandIn.await(() -> StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Thanks, your report was sent.") != null);
        Map<String, Object> row = StandIn.rows("report").get(0);
        assertEquals(List.of(omar.getString("usr_id"), "1", "Asked me to send money"), List.of(row.get("prof_id"), row.get("type"), row.get("more_detail")));
    }

    @Test
    public void aRecalledMessageShowsItsNoticeOnce() throws Exception {
        StandIn.start();
        IMConnection.getInstance().closeConnection(); // the member of a test before leaves the chat server, as at sign-out
        UserBean nina = StandIn.newMember("nina@recall.test");
        JSONObject paul = JSONObject.parseObject(StandIn.account("paul@recall.test", "secret2"));

        // Paul writes, then takes his message back by the id the server gave it
        XMPPTCPConnection other = StandIn.chatAs(paul);
        StanzaCollector echo = other.createStanzaCollector(MessageWithBodiesFilter.INSTANCE);
        Jid to = JidCreate.from(nina.getUsr_id() + "__b@localhost");
        Message oops = new Message(to, "Wrong chat, sorry");
        sendWithIds(other, oops, paul.getString("usr_id"), nina.getUsr_id());
        String id = echo.nextResult(10000).getExtension("messageid", "chat:extend:id").toXML(null).toString().replaceAll("\\D", "");
        Message recall = new Message(to);
        recall.addExtension(new RetractExtension(id, null));
        other.sendStanza(recall);
        other.disconnect();

        RecyclerView rows = openConversations();
        StandIn.tap(rows.getChildAt(0).findViewById(R.id.clRoot));
        ChatActivity chat = StandIn.next();
        StandIn.await(() -> {
            StandIn.services();
            return StandIn.texts(chat.mChatList, R.id.tvContext).contains("paul recalled a message");
        });
        // the chat shows the recall notice in its place, once
        List<String> notices = StandIn.texts(chat.mChatList, R.id.tvContext);
        notices.removeIf(t -> !t.endsWith(" recalled a message"));
        assertEquals(List.of("paul recalled a message"), notices);
    }

    /** Sends a message with the sender and receiver ids the app reads. */
    private static void sendWithIds(XMPPTCPConnection other, Message message, String senderId, String receiverId) throws Exception {
        SenderIDExtension from = new SenderIDExtension();
        from.setValue(senderId);
        ReceiverIDExtension to = new ReceiverIDExtension();
        to.setValue(receiverId);
        message.addExtension(from);
        message.addExtension(to);
        other.sendStanza(message);
    }

    /** Starts the app, opens the Messages tab and waits for its conversation rows. */
    private static RecyclerView openConversations() throws Exception {
        MainActivityAries main = StandIn.launch();
        StandIn.settle();
        StandIn.tap(main.findViewById(com.norrovel.dating.basic.R.id.tvMenuMessage));
        StandIn.idle();
        RecyclerView rows = main.findViewById(R.id.rvConversation);
        StandIn.await(() -> {
            StandIn.services();
            return rows.isShown() && rows.getChildCount() > 0;
        });
        return rows;
    }
}
