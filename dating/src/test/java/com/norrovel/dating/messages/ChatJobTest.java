package com.norrovel.dating.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.utils.AppUtils;
import com.norrovel.dating.messages.bean.db.MSMsg;
import com.norrovel.dating.messages.db.DbDao;
import com.norrovel.dating.messages.extension.ReceiverIDExtension;
import com.norrovel.dating.messages.extension.SenderIDExtension;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.message.conversation.ConversationFactory;
import com.norrovel.dating.messages.message.msg.UIMessage;
import com.norrovel.dating.messages.message.type.MSMessageStatus;
import com.norrovel.dating.messages.observable.HistoryMessageObservable;
import com.norrovel.dating.messages.service.ImConnectionService;
import com.norrovel.dating.messages.service.ImPullContactService;
import com.norrovel.dating.messages.service.ImPullHistoryMsgService;
import com.norrovel.dating.messages.task.ServiceManager;
import com.norrovel.dating.StandIn;
import com.norrovel.dating.sign.activity.LoginActivity;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 1:1 chat: after logging in the app joins the chat server; a message it sends reaches the other
 * member, whose answer arrives unread; both come back from the archive in the conversation list
 * and the conversation's history.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /** Plays the host: runs the next service the app started, of the given class. */
    private static void runStartedService(Class<? extends Service> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** Plays the main screen's part: shows the "Message" page. */
    public static class Host extends ToolbarActivity {
        @Override
        protected void setContentBefore() {
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.flBottom);
            setContentView(content);
        }

        @Override
        protected void initTopBar() {
        }

        @Override
        protected void initUI() {
            CorePageManager.getInstance().openPage(R.id.flBottom, getSupportFragmentManager(), "Message", null, null, false);
        }
    }

    @Test
    public void chatAfterLoginReachesTheMemberAndTheArchive() throws Exception {
        StandIn.start();
        StandIn.account("lena@example.com", "secret1");
        JSONObject bob = JSONObject.parseObject(StandIn.account("omar@example.com", "secret2"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.norrovel.dating.sign.R.id.et_user_name)).setText("lena@example.com");
        ((EditText) login.findViewById(com.norrovel.dating.sign.R.id.et_password)).setText("secret1");
        StandIn.tap(login.findViewById(com.norrovel.dating.sign.R.id.bt_login));
        StandIn.await(() -> App.getUser_2() != null);
        runStartedService(ImConnectionService.class);
        StandIn.await(() -> IMConnection.getInstance().isLocalAuthenticated());

        XMPPTCPConnection other = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHostAddress(InetAddress.getLoopbackAddress()).setXmppDomain("localhost").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(bob.getString("usr_id") + "__b", bob.getString("im_token")).build());
        other.connect().login();
        StanzaCollector inbox = other.createStanzaCollector(MessageWithBodiesFilter.INSTANCE);

        MessageManager messages = (MessageManager) AppUtils.getRoute("MessageManagerImp");
        assertTrue(messages.setTextMessage(bob.getString("usr_id"), "Hello Omar"));
        Message got = inbox.nextResult(10000);
        assertEquals("Hello Omar", got.getBody());

        // Omar answers (with the ids the app reads): it counts as unread until the conversation is read.
        Message reply = new Message(got.getFrom(), "Hi Lena");
        SenderIDExtension from = new SenderIDExtension();
        from.setValue(bob.getString("usr_id"));
        ReceiverIDExtension to = new ReceiverIDExtension();
        to.setValue(App.getUser_2().getUsr_id());
        reply.addExtension(from);
        reply.addExtension(to);
        other.sendStanza(reply);
        StandIn.await(() -> messages.getUnreadNumer() == 1);
        assertEquals(1, messages.getUnreadNumer());
        ConversationFactory.getOPEUser(bob.getString("usr_id")).setReadMessage();
        assertEquals(0, messages.getUnreadNumer());
        other.disconnect();

        // The server's echo acknowledges the message: stored as sent, with the server's id.
        StandIn.await(() -> {
            List<MSMsg> stored = new DbDao().getIMMsgByUser(bob.getString("usr_id"));
            return stored != null && !stored.isEmpty() && stored.get(0).getMessageId() != null;
        });
        MSMsg sent = new DbDao().getIMMsgByUser(bob.getString("usr_id")).get(0);
        assertEquals(MSMessageStatus.SendSucc.value(), sent.getStatus());

        // The Message page lists the conversation (the server's contact list), ChatActivity pulls its history.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        runStartedService(ImPullContactService.class);
        AtomicReference<Object> history = new AtomicReference<>();
        HistoryMessageObservable.getInstance().addObserver((o, list) -> history.set(list));
        ServiceManager.PullHistoryMsgService(bob.getString("usr_id"), "");
        runStartedService(ImPullHistoryMsgService.class);
        RecyclerView rows = host.findViewById(R.id.rvConversation);
        StandIn.await(() -> history.get() != null && rows.getAdapter().getItemCount() > 0);

        TextView summary = rows.getChildAt(0).findViewById(R.id.tvMessage);
        assertEquals("Hi Lena", summary.getText().toString());
        UIMessage archived = ((List<UIMessage>) history.get()).get(0);
        assertEquals("Hello Omar", archived.getMessage().getMsg().getBody());
        assertEquals(sent.getAppmessageId(), archived.getAppMessageId());
    }
}
