/*
 * Owns the single XMPP client connection to the chat server and the group chat room attached to
 * it. startOpenConnection reads the signed-in user's IM host, engine id, username and token and
 * closes any previous connection. openConnection then builds a Smack TCP connection that requires
 * TLS, registers the custom stanza parsers, attaches the message, acknowledgement, connection and
 * ping listeners, connects and logs in. Each result is returned as an IMType.IMLOGINTYPE name.
 * openConnection and closeConnection take one static lock, so building and tearing down never
 * interleave. The raw socket is handed in by IMSocketFactory while connecting, and the readiness
 * checks require both the Smack connection and that socket to be live.
 */
package com.norrovel.dating.messages.manager;

import android.text.TextUtils;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.constant.im.IMType;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.messages.extension.AppMessageInfoExtension;
import com.norrovel.dating.messages.extension.IDExtension;
import com.norrovel.dating.messages.extension.MessageIDExtension;
import com.norrovel.dating.messages.extension.MessageTypeExtension;
import com.norrovel.dating.messages.extension.ProfileIdExtension;
import com.norrovel.dating.messages.extension.ReceiverIDExtension;
import com.norrovel.dating.messages.extension.ReceiverQualityExtension;
import com.norrovel.dating.messages.extension.RetractExtension;
import com.norrovel.dating.messages.extension.SenderIDExtension;
import com.norrovel.dating.messages.extension.TimestampExtension;
import com.norrovel.dating.messages.extension.provider.AppMessageInfoProvider;
import com.norrovel.dating.messages.extension.provider.IDExtensionProvider;
import com.norrovel.dating.messages.extension.provider.MessageIDProvider;
import com.norrovel.dating.messages.extension.provider.MessageTypeProvider;
import com.norrovel.dating.messages.extension.provider.ProfileIdProvider;
import com.norrovel.dating.messages.extension.provider.QualityProvider;
import com.norrovel.dating.messages.extension.provider.ReceiverIDProvider;
import com.norrovel.dating.messages.extension.provider.RetractProvider;
import com.norrovel.dating.messages.extension.provider.SenderIDProvider;
import com.norrovel.dating.messages.extension.provider.TimestampProvider;
import com.norrovel.dating.messages.iq.DeleteMsgIQ;
import com.norrovel.dating.messages.iq.TimeIQ;
import com.norrovel.dating.messages.iq.contanct.ContactIQ;
import com.norrovel.dating.messages.iq.contanct.ContactProvider;
import com.norrovel.dating.messages.iq.history.MsgHistoryIQ;
import com.norrovel.dating.messages.iq.history.MsgHistoryProvider;
import com.norrovel.dating.messages.iq.unread.UnreadMsgIQ;
import com.norrovel.dating.messages.iq.unread.UnreadMsgProvider;
import com.norrovel.dating.messages.listener.ChatroomMessageListener;
import com.norrovel.dating.messages.listener.IMConnectionListener;
import com.norrovel.dating.messages.listener.IMPingFailedListener;
import com.norrovel.dating.messages.listener.IMReconnectionListener;
import com.norrovel.dating.messages.listener.MessageAckListener;
import com.norrovel.dating.messages.listener.MessageListener;
import com.norrovel.dating.messages.observable.MessageObservable;
import com.norrovel.dating.messages.task.ServiceManager;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.forward.provider.ForwardedProvider;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.time.provider.TimeProvider;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;
import org.xutils.common.util.LogUtil;

public class IMConnection {

    private static final String TAG = IMConnection.class.getName();

    private String SERVER_RESOURCE = "android";
    /**
     * Standard XMPP client-to-server port, passed to the builder in openConnection.
     */
    private static final int SERVER_PORT = 5222;
    /**
     * Prefix for the room service host: init builds chatRoomJid as room name + "@" + this prefix +
     * domain.
     */
    public static final String CHAT_ROOM_ID = "conference.";
    /**
     * Status strings sent as room presence status by sendChatRoomStatus; initChatRoom sends ONLINE
     * right after joining.
     */
    public static final String ONLINE = "online";
    public static final String INVISIBLE = "invisible";

    /**
     * Suffix appended to a peer id in getChat to form the peer's bare JID; set by init and null
     * until then.
     */
    private String jid = null;
    /**
     * Server host: the user's im_host without its first character, used both as the host address
     * to resolve and as the XMPP domain.
     */
    private String domain = null;
    private String chatRoomJid = null;

    /**
     * Replaced on every openConnection and set to null by closeConnection.
     */
    private XMPPTCPConnection connection = null;
    /**
     * Set by IMSocketFactory while the connection connects; its open and connected state is part
     * of the readiness checks.
     */
    private Socket mSocket = null;
    /**
     * Created lazily once per connection and cleared in closeConnection, so the next connection
     * gets a handle bound to it.
     */
    private MultiUserChat multiUserChat;

    /**
     * Listener objects live as long as the singleton and are reused: each openConnection attaches
     * the same instances and closeConnection detaches them.
     */
    private IMConnectionListener connectionListener = new IMConnectionListener();
    private IMReconnectionListener reconnectionListener = new IMReconnectionListener();
    private MessageAckListener messageAckListener = new MessageAckListener();
    private MessageListener messageListener = new MessageListener();
    private ChatroomMessageListener chatroomMessageListener = new ChatroomMessageListener();
    private IMPingFailedListener pingFailedListener = new IMPingFailedListener();

    /**
     * Static and shared by openConnection and closeConnection, so setting up and tearing down the
     * connection fields happen one at a time.
     */
    private final static Object lock = new Object();

    public String getChatRoomJid() {
        return chatRoomJid;
    }

    public void setMultiUserChat(MultiUserChat multiUserChat) {
        this.multiUserChat = multiUserChat;
    }

    public void setSocket(Socket socket) {
        this.mSocket = socket;
    }

    /**
     * Holder idiom: the instance is created when ResourceHolder is first loaded, which happens on
     * the first call here.
     */
    public static synchronized IMConnection getInstance() {
        return ResourceHolder.imConnection;
    }

    private static class ResourceHolder {
        private static IMConnection imConnection = new IMConnection();
    }

    private IMConnection() {}

    /*** 初始化数据*/
    private boolean init() {
        // Returns false and leaves jid, domain and chatRoomJid unchanged when there is no user or
        // im_host or engine_id is empty. Example: engine_id "7" and im_host "xabc" give jid
        // "__7xabc", domain "abc" and chatRoomJid = chatroom_name + "@conference.abc".
        UserBean user2 = App.getUser_2();
        if (user2 != null
                && !TextUtils.isEmpty(user2.getIm_host())
                && !TextUtils.isEmpty(user2.getEngine_id())) {
            jid = "__" + user2.getEngine_id() + user2.getIm_host();
            domain = user2.getIm_host().substring(1, user2.getIm_host().length());
            chatRoomJid = App.getUser_2().getChatroom_name() + "@" + CHAT_ROOM_ID + domain;
            return true;
        }
        return false;
    }

    /*** 一对一获取聊天*/
    public Chat getChat(String to_id) {
        // Returns null unless connected and logged in, or when the JID cannot be parsed; the peer
        // JID is to_id followed by jid, e.g. "42" + "__7xabc" gives "42__7xabc".
        if(connection != null && connection.isConnected() && connection.isAuthenticated()) {
            try {
                return ChatManager.getInstanceFor(connection).chatWith(JidCreate.entityBareFrom(to_id + jid));
            } catch (XmppStringprepException e) {
                if (e.getMessage() != null) {
                    Logger.t(TAG).e(e.getMessage());
                }
            }
        }
        return null;
    }

    /*** 获取群聊聊天*/
    public MultiUserChat getMultiUserChat() {
        // Creates the room handle on first use and attaches the room message listener once; later
        // calls return the cached handle. It does not join the room, and returns null when not
        // logged in or when chatRoomJid cannot be parsed.
        if(connection != null && connection.isConnected() && connection.isAuthenticated()) {
            try {
                if (multiUserChat == null) {
                    multiUserChat = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(chatRoomJid));
                    multiUserChat.addMessageListener(chatroomMessageListener);
                }
                return multiUserChat;
            } catch (XmppStringprepException e) {
                if (e.getMessage() != null) {
                    Logger.t(TAG).e(e.getMessage());
                }
            }
        }
        return null;
    }

    /*** 初始化聊天室*/
    public void initChatRoom() {
        if(connection != null && connection.isConnected() && connection.isAuthenticated()) {
            try {
                if (multiUserChat == null) {
                    // Lets Smack rejoin the room by itself when this connection reconnects.
                    MultiUserChatManager.getInstanceFor(connection).setAutoJoinOnReconnect(true);
                    multiUserChat = MultiUserChatManager.getInstanceFor(connection)
                            .getMultiUserChat(JidCreate.entityBareFrom(chatRoomJid));
                    multiUserChat.addMessageListener(chatroomMessageListener);
                }
                // Joins only when not already joined, so repeated calls do not rejoin; the
                // nickname is the user's real username, and ONLINE is sent only after a join. Any
                // failure is only logged.
                if (!multiUserChat.isJoined()) {
                    multiUserChat.join(Resourcepart.from(App.getUser_2().getRealUsername()));
                    sendChatRoomStatus(ONLINE);
                }
            } catch (Exception e) {
                if(e.getMessage() != null){
                    Logger.t(TAG).e(e.getMessage());
                }
            }
        }
    }

    public String startOpenConnection(boolean hasConnected) {
        // Init failure or an empty username or token returns NEWTOKEN_OVERDUE without touching the
        // current connection; otherwise the old connection is closed first, because openConnection
        // overwrites the connection field and would leave the old one attached to the listeners.
        boolean opt = init();
        if(!opt || TextUtils.isEmpty(App.getUser_2().getRealUsername()) || TextUtils.isEmpty(App.getUser_2().getIm_token())) {
           return IMType.IMLOGINTYPE.NEWTOKEN_OVERDUE.toString();
        }
//        关闭连接
        closeConnection();
//        打开连接
        return openConnection();
    }

    /** 获取 Connection*/
    public AbstractXMPPConnection getConnection() {
        // Goes through isAuthenticated, so asking for the connection while it is down also
        // requests a service restart and yields null.
        return isAuthenticated() ? connection : null;
    }

    /**
     * Returns the field as is, with no readiness check and no restart request.
     */
    public AbstractXMPPConnection getServiceConnection() {
        return connection;
    }

    /**
     * Registers parsers for the app's message extensions and IQ replies in Smack's global
     * ProviderManager. openConnection calls it before connect, so stanzas arriving right after
     * login are parsed into these types.
     */
    private void configure() {
        // Message Type 消息类型
        ProviderManager.addExtensionProvider(MessageTypeExtension.ElementName , MessageTypeExtension.NameSpace , new MessageTypeProvider());
        // ID                            消息Id
        ProviderManager.addExtensionProvider(IDExtension.ElementName , IDExtension.NameSpace , new IDExtensionProvider());
        // Message ID                    消息Id
        ProviderManager.addExtensionProvider(MessageIDExtension.ElementName , MessageIDExtension.NameSpace , new MessageIDProvider());
        // Timestamp                     消息创建时间
        ProviderManager.addExtensionProvider(TimestampExtension.ElementName , TimestampExtension.NameSpace , new TimestampProvider());
        // Sender ID                     消息发送人的ID
        ProviderManager.addExtensionProvider(SenderIDExtension.ElementName , SenderIDExtension.NameSpace , new SenderIDProvider());
        // Receiver ID                   消息接收人的ID
        ProviderManager.addExtensionProvider(ReceiverIDExtension.ElementName , ReceiverIDExtension.NameSpace , new ReceiverIDProvider());
        // AppMessageInfo               消息的一些附加信息
        ProviderManager.addExtensionProvider(AppMessageInfoExtension.ElementName , AppMessageInfoExtension.NameSpace , new AppMessageInfoProvider());
        // Profile ID
        ProviderManager.addExtensionProvider(ProfileIdExtension.ElementName , ProfileIdExtension.NameSpace , new ProfileIdProvider());
        // Receiver quality
        ProviderManager.addExtensionProvider(ReceiverQualityExtension.ElementName , ReceiverQualityExtension.NameSpace , new QualityProvider());

        ProviderManager.addExtensionProvider(RetractExtension.ElementName , RetractExtension.NameSpace , new RetractProvider());

        // Forwarded
        ProviderManager.addExtensionProvider("forwarded", "urn:xmpp:forward:0", new ForwardedProvider());

        // Contact IQ
        ProviderManager.addIQProvider(ContactIQ.ElementName, ContactIQ.NameSpace, new ContactProvider());
        // UnreadMessageIQ
        ProviderManager.addIQProvider(UnreadMsgIQ.ElementName, UnreadMsgIQ.NameSpace, new UnreadMsgProvider());
        // TimeIQ
        ProviderManager.addIQProvider(TimeIQ.ElementName, TimeIQ.NameSpace, new TimeProvider());
        // Msg History
        ProviderManager.addIQProvider(MsgHistoryIQ.ElementName, MsgHistoryIQ.NameSpace, new MsgHistoryProvider());
        // DeleteMsgIQ
        ProviderManager.addIQProvider(DeleteMsgIQ.ElementName, DeleteMsgIQ.NameSpace, new MsgHistoryProvider());

        // Receipt parsers, matching the receipt requests that DeliveryReceiptManager adds to
        // outgoing messages in openConnection.
        ProviderManager.addExtensionProvider("received", "urn:xmpp:receipts", new DeliveryReceipt.Provider());
        ProviderManager.addExtensionProvider("request", "urn:xmpp:receipts", new DeliveryReceiptRequest.Provider());

    }

    /*** 打开连接*/
    private String openConnection() {
        // Starts a timed analytics event; it ends with IM_CONNECT_SUCCESS "true" after login, or
        // "false" in handleConnectException.
        HashMap<String, String> props = new HashMap<>(16);
        AnalyticsHelper.logEvent("IM_CONNECT_SUCCESS_TIME", props, true);

        try {
            // Held through connect and login, so a closeConnection from another thread waits until
            // the new connection is fully set up.
            synchronized (lock) {
                SmackConfiguration.DEBUG = true; // 日志开关

                // 创建 ConnectionConfiguration 对象，设置 XMPP 服务端地址以及端口
                XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
                // The domain is resolved by DNS here, so an unresolvable host throws an
                // IOException before any connect. The custom socket factory is what lets this
                // class keep the socket.
                builder.setHostAddress(InetAddress.getByName(domain))
                        .setSocketFactory(new IMSocketFactory())
                        .setXmppDomain(domain)
                        .setPort(SERVER_PORT)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                        .setCompressionEnabled(false);
                // 超时
                builder.setConnectTimeout(30*1000);
                // Global default for IQ replies; the connection below is also given the same 60 s.
                SmackConfiguration.setDefaultReplyTimeout(60 * 1000);
                // 设置用户名和密码
                builder.setUsernameAndPassword(App.getUser_2().getUsr_id() + "__" + App.getUser_2().getEngine_id(), App.getUser_2().getIm_token());

                // 移除 SASL Mechanism
                SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
                // With SCRAM-SHA-1 and DIGEST-MD5 blacklisted, SASL negotiation picks from the
                // other mechanisms the server offers. The credentials are usr_id + "__" +
                // engine_id and the IM token.
                SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");

                // Stream management makes the server acknowledge stanzas, which drives
                // messageAckListener; resumption is off, so a dropped stream needs a full new
                // login.
                XMPPTCPConnection.setUseStreamManagementDefault(true);
                XMPPTCPConnection.setUseStreamManagementResumptionDefault(false);

                connection = new XMPPTCPConnection(builder.build());
                connection.setReplyTimeout(60 * 1000);
                // USER mode stamps outgoing stanzas with the logged-in user's JID.
                connection.setFromMode(XMPPConnection.FromMode.USER);
                //添加监听
                connection.addConnectionListener(connectionListener);
                // 关闭断链重连
                ReconnectionManager.getInstanceFor(connection).disableAutomaticReconnection();
                // Parsers must be registered before connect so the first incoming stanzas are
                // understood.
                configure();
                // messageListener serves as both filter and listener.
                connection.addSyncStanzaListener(messageListener, messageListener);
                connection.addStanzaAcknowledgedListener(messageAckListener);
                // connect creates the socket through IMSocketFactory, which stores it in mSocket;
                // login must come after connect.
                connection.connect();

                connection.login();
                // 初始化消息回调
                MessageObservable.getInstance();

                DeliveryReceiptManager dm = DeliveryReceiptManager.getInstanceFor(connection);
                // Every outgoing message will carry a delivery receipt request.
                dm.autoAddDeliveryReceiptRequests();

                PingManager pingManager = PingManager.getInstanceFor(connection);
                // Pings the server every 20 seconds; failures go to pingFailedListener, since
                // automatic reconnection is disabled above.
                pingManager.setPingInterval(20);
                pingManager.registerPingFailedListener(pingFailedListener);

                props.put("IM_CONNECT_SUCCESS", "true");
                AnalyticsHelper.endTimedEvent("IM_CONNECT_SUCCESS_TIME", props);
            }
            // Reached only when connect and login both returned without throwing.
            return IMType.IMLOGINTYPE.SUCCESS.toString();
        } catch (XMPPException | SmackException | IOException e) {
            return handleConnectException(props, e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before reporting the failure.
            Thread.currentThread().interrupt();
            return handleConnectException(props, e);
        }
    }

    /**
     * Logs the error, ends the timed event with "false" and tears down the half-built connection.
     * It then lowercases the message: text containing "not-authorized",
     * "java.net.unknownhostexception" or "sasl" gives OVERDUE, and anything else, including a null
     * message, gives CONNECTION. Example: "SASLError using PLAIN: not-authorized" gives OVERDUE.
     */
    private String handleConnectException(HashMap<String, String> props, Exception e) {
        if (e.getMessage() != null) {
            Logger.t(TAG).e(e.getMessage());
        }
        props.clear();
        props.put("IM_CONNECT_SUCCESS", "false");
        AnalyticsHelper.endTimedEvent("IM_CONNECT_SUCCESS_TIME", props);
        closeConnection();
        String message = e.getMessage() == null ? "" : e.getMessage().toLowerCase();
        if (message.contains("not-authorized")
                || message.contains("java.net.unknownhostexception")
                || message.contains("sasl")) {
            return IMType.IMLOGINTYPE.OVERDUE.toString();
        }
        return IMType.IMLOGINTYPE.CONNECTION.toString();
    }

    /*** 分离连接*/
    public void closeConnection() {
        // Same lock as openConnection. Listeners are removed before disconnect, so the connection
        // listener is not told about this deliberate close.
        synchronized (lock){
            LogUtil.i("发送离线判断连接对象是否存在");
            if (connection != null) {
                LogUtil.i("离线发送结束");
                ReconnectionManager.getInstanceFor(connection).disableAutomaticReconnection();
                ReconnectionManager.getInstanceFor(connection).removeReconnectionListener(reconnectionListener);
                PingManager pingManager = PingManager.getInstanceFor(connection);
                pingManager.unregisterPingFailedListener(pingFailedListener);
                // 移除回执消息监听
                connection.removeStanzaSendingListener(messageAckListener);
                //移除消息监听
                connection.removeSyncStanzaListener(messageListener);
                // 移除 IMConnectionListener 连接监听
                connection.removeConnectionListener(connectionListener);
                // 发送离线消息
                if (connection.isConnected()) {
                    // Disconnects only a live connection, but the field is cleared either way.
                    connection.disconnect();
                }
                connection = null;
            }
            // Shuts down the socket that IMSocketFactory recorded; an IOException is only logged
            // and the field is still cleared.
            if(mSocket != null){
                try {
                    mSocket.getInputStream().close();
                    mSocket.shutdownInput();
                    mSocket.shutdownOutput();
                    mSocket.isClosed();
                } catch (IOException e) {
                    if (e.getMessage() != null) {
                        Logger.t(TAG).e(e.getMessage());
                    }
                }
                mSocket = null;
            }
            // Drops the room handle so getMultiUserChat or initChatRoom bind a new one to the next
            // connection.
            if (multiUserChat != null) {
                multiUserChat.removeMessageListener(chatroomMessageListener);
                setMultiUserChat(null);
            }
            LogUtil.i("关闭连接");
        }
    }

    /**
     * Ready means connected, logged in, and the recorded socket open and connected. When not ready
     * it also asks ServiceManager to restart the IM service, so every failed check, including the
     * one inside getConnection, issues a restart request.
     */
    public boolean isAuthenticated() {
        boolean isAuth = false;
        if (connection != null && connection.isConnected() && connection.isAuthenticated() && mSocket != null && !mSocket.isClosed() && mSocket.isConnected()) {
            isAuth = true;
        }
        if(!isAuth){
            ServiceManager.IMConnectionService(StartServiceType.TYPE.RESTART.toString());
        }
        return isAuth;
    }

    /*** 本地验证*/
    public boolean isLocalAuthenticated(){
        // Same test as isAuthenticated, without the restart request.
        return connection != null && connection.isConnected() && connection.isAuthenticated() && mSocket != null && !mSocket.isClosed() && mSocket.isConnected();
    }

    public void setPresence() {
        if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
            try {
                // Announces availability with priority 1.
                Presence presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.available);
                presence.setPriority(1);
                connection.sendStanza(presence);
                LogUtil.v("设置在线");
            } catch (SmackException.NotConnectedException e) {
                if (e.getMessage() != null) {
                    Logger.t(TAG).e(e.getMessage());
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                if (e.getMessage() != null) {
                    Logger.t(TAG).e(e.getMessage());
                }
            }
        }
    }

    public void sendChatRoomStatus(String status) {
        if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
            Presence presence = new Presence(Presence.Type.available);

            try {
                // Directed presence to the occupant JID chatRoomJid + "/" + nickname, carrying the
                // given status; any failure is only logged.
                presence.setTo(JidCreate.entityBareFrom(chatRoomJid+ "/" + multiUserChat.getNickname()));
                presence.setStatus(status);
                IMConnection.getInstance().getConnection().sendStanza(presence);
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Logger.t(TAG).e(e.getMessage());
                }
            }
        }
    }

    public void deleteConnection(String id) {
        if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
            DeleteMsgIQ deleteMsgIQ = new DeleteMsgIQ(id);
            try {
                // The collector matches IQs with the request's stanza id, but it is cancelled
                // right after sending, so the call neither waits for nor reads the server's reply;
                // errors are only logged.
                AndFilter andFilter = new AndFilter(new StanzaIdFilter(deleteMsgIQ.getStanzaId()), new StanzaTypeFilter(IQ.class));
                StanzaCollector createStanzaCollector = connection.createStanzaCollector(andFilter);
                IMConnection.getInstance().getConnection().sendStanza(deleteMsgIQ);
                createStanzaCollector.cancel();
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Logger.t(TAG).e(e.getMessage());
                }
            }
        }
    }

}
