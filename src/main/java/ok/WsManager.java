/*
 * Keeps one OkHttp WebSocket connection alive with an integer status, a shared list of status
 * listeners and automatic reconnection with growing delays. startConnect leads to buildConnect,
 * which sets status 0 and opens a socket through initWebSocket; the inner WebSocketListener then
 * sets status 1 on open, answers ping and pong frames, records group state, logs analytics for
 * send results and passes each event on to the listeners on the main thread. A close of the
 * current socket, or any failure, goes to tryReconnect, which posts reconnectRunnable after a
 * delay that grows like a Fibonacci series capped at one hour, and a successful open resets that
 * series. A static default instance comes from init, and stopConnect sets a manual-close flag that
 * blocks reconnects until the next startConnect.
 */
package ok;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.JsonSyntaxException;
import com.ralrofen.common.analysis.AnalysisHelper;
import com.ralrofen.common.data.entity.UserEntity;
import com.ralrofen.common.manager.UserManager;
import com.ralrofen.common.net.exception.ErrorCode;
import com.ralrofen.libs.utils.AppUtil;
import com.ralrofen.libs.utils.Flog;
import com.ralrofen.libs.utils.json.JsonUtil;
import com.ralrofen.message.entity.CommonMessageResponseEntity;
import com.ralrofen.message.msgenum.MessageTypeEnum;
import com.ralrofen.message.msgenum.MessageTypeIdEnum;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;

import ok.listener.WsStatusListener;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Status values are -1 disconnected, 0 connecting, 1 connected and 2 reconnecting, as read by the
 * isWs methods and mapped to listener callbacks by doOnMainThread and postToMainThread.
 */
public class WsManager implements IWsManager {

    private static final String TAG = "WsManager";

    /**
     * 最大允许的重试时长，单位毫秒
     */

    private static final long MAX_INTERVAL = 60 * 60 * 1000L;
    /**
     * Static, so one monitor guards the listener lists of every instance; disConnectAndReConnect
     * relies on this when it moves listeners to the new default instance under a single hold.
     */
    private static final Object LISTENER_BLOCK = new Object();
    private final boolean isNeedReconnect;
    /**
     * This field and currentTimeInterval hold the last two reconnect delays in milliseconds; each
     * tryReconnect adds them, so from the reset pair 0 and 1000 the delays run 1000, 2000, 3000,
     * 5000, 8000.
     */
    private long lastTimeInterval = 0;
    private long currentTimeInterval = 1000;
    /**
     * Serialises the newWebSocket calls made by initWebSocket.
     */
    private final Lock mLock;
    private OkHttpClient mOkHttpClient;
    private Request mRequest;
    /**
     * Set in onOpen, not when newWebSocket is called, so while a connection is pending it is null
     * or still holds an earlier socket; onClosed compares against it to ignore old sockets.
     */
    private WebSocket mWebSocket;
    /**
     * Set by stopConnect and cleared by startConnect; while true, tryReconnect returns without
     * scheduling anything.
     */
    private boolean isManualClose = false;
    private String groupId = "";
    private final Handler wsMainHandler;
    /**
     * Updated from GROUP_CONNECTED frames and from SET_GROUP_STATUS frames that name the current
     * user; Lombok generates the getter.
     */
    @Getter
    private int selfChatroomStatus = 1;
    /**
     * OkHttp calls these methods on its own threads; each one holds LISTENER_BLOCK while walking
     * mSocketListenerList and posts to wsMainHandler when it is not on the main looper.
     */
    private final WebSocketListener mWebSocketListener = new WebSocketListener() {

        // Drops any pending reconnect and restarts the delay series at 1000 ms once a socket
        // opens.
        private void connected() {
            cancelReconnect();
        }

        @Override
        public void onOpen(WebSocket webSocket, final Response response) {
            Flog.d(TAG, "WsManager-----onOpen");
            mWebSocket = webSocket;
            // Status becomes 1 before the loop below, so on the main thread listeners receive
            // onConnected before onOpen.
            setCurrentStatus(1);
            connected();
            synchronized (LISTENER_BLOCK) {
                for (final WsStatusListener listener : mSocketListenerList) {
                    if (listener != null) {
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            wsMainHandler.post(() -> {
                                listener.onOpen(response);
                            });
                        } else {
                            listener.onOpen(response);
                        }
                    }
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, final ByteString bytes) {

            // Binary frames are not parsed; they only reach each listener's onMessage(ByteString).
            synchronized (LISTENER_BLOCK) {
                Flog.d(TAG, "WsManager-----receiveMessage ByteString:" + bytes);
                for (final WsStatusListener listener : mSocketListenerList) {
                    if (listener != null) {
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            wsMainHandler.post(() -> {
                                listener.onMessage(bytes);
                            });
                        } else {
                            listener.onMessage(bytes);
                        }
                    }
                }
            }
        }

        /*
         * 将unicode转义序列转为对应字符
         */
        private String unicodeToString(String str) {
            Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
            Matcher matcher = pattern.matcher(str);
            char ch;
            while (matcher.find()) {
                String group = matcher.group(2);
                if (group != null) {
                    ch = (char) Integer.parseInt(group, 16);
                    String group1 = matcher.group(1);
                    if (group1 != null) {
                        str = str.replace(group1, ch + "");
                    }
                }
            }
            return str;
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            // Parses every text frame into CommonMessageResponseEntity, acts on its type, then
            // gives the raw text and the parsed entity to listeners; only JsonSyntaxException is
            // caught, which drops the frame after logging it.
            try {
                synchronized (LISTENER_BLOCK) {
                    Flog.d(TAG, "WsManager-----receiveMessage:" + unicodeToString(text));
                    CommonMessageResponseEntity responseEntity = JsonUtil.fromJson(text, CommonMessageResponseEntity.class);
                    String type = responseEntity.getType();
                    HashMap<String, String> m = new HashMap<>();
                    // The user may be null; each branch that uses it checks for null first.
                    UserEntity user = UserManager.Companion.getInstance().getUser();
                    // For an ERROR frame with code ERROR_IM_CAN_NOT_SEND, a text or image message
                    // logs a Failed result for its message-type event and then for the premium or
                    // standard event chosen by isGold; a null user counts as standard.
                    if (MessageTypeEnum.ERROR.getValue().equals(type)) {
                        if (responseEntity.getCode() == ErrorCode.ERROR_IM_CAN_NOT_SEND.getCode()) {
                            if (responseEntity.getTypeId() == MessageTypeIdEnum.TEXT.getValue()) {
                                m.put("Result", "Failed");
                                AnalysisHelper.Companion.logEvent("Chat_Message_Sent_Successful", m, false, true);
                                if (user != null && user.isGold()) {
                                    // The map is cleared and refilled so the second event carries
                                    // only its own Result entry.
                                    m.clear();
                                    m.put("Result", "Failed");
                                    AnalysisHelper.Companion.logEvent("Chat_Send_Premium_Successful", m, false, true);
                                } else {
                                    m.clear();
                                    m.put("Result", "Failed");
                                    AnalysisHelper.Companion.logEvent("Chat_Send_Standard_Successful", m, false, true);
                                }
                            } else if (responseEntity.getTypeId() == MessageTypeIdEnum.IMAGE.getValue()) {
                                m.put("Result", "Failed");
                                AnalysisHelper.Companion.logEvent("Chat_Pictures_Sent_Successful", m, false, true);
                                if (user != null && user.isGold()) {
                                    m.clear();
                                    m.put("Result", "Failed");
                                    AnalysisHelper.Companion.logEvent("Chat_Send_Premium_Successful", m, false, true);
                                } else {
                                    m.clear();
                                    m.put("Result", "Failed");
                                    AnalysisHelper.Companion.logEvent("Chat_Send_Standard_Successful", m, false, true);
                                }
                            }
                        }
                        // An ERROR frame with this code returns here, so listeners never receive
                        // it.
                        if (responseEntity.getCode() == 10001001) {
                            return;
                        }
                    } else if (MessageTypeEnum.SAY.getValue().equals(type)) {
                        // Only frames whose sender is the current user log a Successful result;
                        // frames from other users log nothing.
                        if (user != null && responseEntity.getFromUid().equals(user.getUserId())) {
                            if (responseEntity.getTypeId() == MessageTypeIdEnum.TEXT.getValue()) {
                                m.put("Result", "Successful");
                                AnalysisHelper.Companion.logEvent("Chat_Message_Sent_Successful", m, false, true);
                            } else if (responseEntity.getTypeId() == MessageTypeIdEnum.IMAGE.getValue()) {
                                m.put("Result", "Successful");
                                AnalysisHelper.Companion.logEvent("Chat_Pictures_Sent_Successful", m, false, true);
                            }
                        }
                    } else if (MessageTypeEnum.PING.getValue().equals(type)) {
                        // A ping is answered with a pong and a pong with a ping, one reply per
                        // frame; the frame itself still goes to listeners below.
                        webSocket.send("{\"type\":\"pong\"}");
                    } else if (MessageTypeEnum.PONG.getValue().equals(type)) {
                        webSocket.send("{\"type\":\"ping\"}");
                    } else if (MessageTypeEnum.GROUP_CONNECTED.getValue().equals(type)) {
                        // groupId stays an empty string until such a frame arrives; getGroupId
                        // returns it.
                        groupId = responseEntity.getImGroupId();
                        selfChatroomStatus = responseEntity.getChatroomStatus();
                    } else if (MessageTypeEnum.SET_GROUP_STATUS.getValue().equals(type)) {
                        // Status changes for other chatroom users leave selfChatroomStatus alone
                        // but still reach listeners.
                        if (user != null && responseEntity.getImChatRoomUserId().equals(user.getUserId())) {
                            selfChatroomStatus = responseEntity.getChatroomStatus();
                        }
                    }

                    // Every frame that did not return early reaches listeners, including ERROR,
                    // PING and PONG frames.
                    for (final WsStatusListener listener : mSocketListenerList) {
                        if (listener != null) {
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                wsMainHandler.post(() -> {
                                    listener.onMessage(text, responseEntity);
                                });
                            } else {
                                listener.onMessage(text, responseEntity);
                            }
                        }
                    }

                }
            } catch (JsonSyntaxException e) {
                Flog.e(e.toString());
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            // Listeners are told of the closing first; the close reply below runs after
            // LISTENER_BLOCK is released.
            synchronized (LISTENER_BLOCK) {
                Flog.d(TAG, "WsManager-----onClosing reason:" + reason + "code:" + code);
                for (final WsStatusListener listener : mSocketListenerList) {
                    if (listener != null) {
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            wsMainHandler.post(() -> {
                                listener.onClosing(code, reason);
                            });
                        } else {
                            listener.onClosing(code, reason);
                        }
                    }
                }
            }
            // Answers the peer's close, so that onClosed follows. It returns false when this side
            // closed first.
            webSocket.close(1000, "normal close");
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            synchronized (LISTENER_BLOCK) {
                Flog.d(TAG, "WsManager-----onClosed reason:" + reason + "code:" + code);
                for (final WsStatusListener listener : mSocketListenerList) {
                    if (listener != null) {
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            wsMainHandler.post(() -> {
                                listener.onClosed(code, reason);
                            });
                        } else {
                            listener.onClosed(code, reason);
                        }
                    }
                }
            }
            // Only a close of the socket stored by onOpen changes status and reconnects; a socket
            // that disconnect already cleared, or that a newer socket replaced, is ignored here.
            if (webSocket == mWebSocket) {
                setCurrentStatus(-1);
                tryReconnect();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, final Response response) {
            // Logs the HTTP response body when there is one, then tells listeners and reconnects;
            // unlike onClosed it reconnects whichever socket failed and leaves the status change
            // to tryReconnect, which sets 2.
            synchronized (LISTENER_BLOCK) {
                try {
                    if (response != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            BufferedSource source = body.source();
                            // request(Long.MAX_VALUE) buffers the whole body, and reading from
                            // buffer.clone() logs it while leaving the source's buffer untouched.
                            source.request(Long.MAX_VALUE);
                            Buffer buffer = source.getBuffer();
                            MediaType contentType = body.contentType();
                            // With no content type the body is not logged.
                            if (contentType != null) {
                                Charset charset = contentType.charset(StandardCharsets.UTF_8);
                                if (charset != null) {
                                    Flog.d(TAG, "WsManager-----onFailure Response:" + buffer.clone().readString(charset) + "\n----Throwable:" + t);
                                }
                            }
                        }
                    } else {
                        Flog.d(TAG, "WsManager-----onFailure Throwable:" + t);
                    }
                } catch (Exception e) {
                    // Errors while reading the body are only logged, so the listener loop and the
                    // reconnect still run.
                    Flog.d(TAG, "WsManager try catch:" + e);
                }
                for (final WsStatusListener listener : mSocketListenerList) {
                    if (listener != null) {
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            wsMainHandler.post(() -> {
                                listener.onFailure(t, response);
                            });
                        } else {
                            listener.onFailure(t, response);
                        }
                    }
                }
            }
            // Called outside LISTENER_BLOCK because tryReconnect calls setCurrentStatus, which
            // takes the instance monitor before LISTENER_BLOCK; taking them in the opposite order
            // here could deadlock against a thread already inside setCurrentStatus.
            tryReconnect();
        }
    };
    /**
     * Changed and walked under LISTENER_BLOCK; null entries are skipped in every loop.
     */
    private final List<WsStatusListener> mSocketListenerList = new ArrayList<>();
    //当前状态
    private int mCurrentStatus = -1;
    /**
     * With no listeners, no reconnect is attempted. buildConnect runs outside LISTENER_BLOCK, as
     * it takes the instance monitor, which setCurrentStatus holds before LISTENER_BLOCK.
     */
    private final Runnable reconnectRunnable = () -> {
        // Runs on the main thread from wsMainHandler; buildConnect does nothing if the status has
        // reached 0 or 1 in the meantime.
        if (!isEmpty()) {
            buildConnect();
        }
    };
    /**
     * Keeps the network callback so the isRegistered and unregister calls receive the same object;
     * null until registerNetworkStatusChangedListener runs.
     */
    private NetworkUtils.OnNetworkStatusChangedListener listener;
    /**
     * initWebSocket builds mRequest from this once and reuses it, so changing the field later does
     * not alter an existing request.
     */
    private String wsUrl;

    /**
     * Needs the private Builder, which within this class only init creates; a builder without a
     * client leaves mOkHttpClient null, and initWebSocket then creates one.
     */
    public WsManager(Builder builder) {
        // All listener callbacks and reconnect runnables are posted to this main-looper handler.
        wsMainHandler = new Handler(Looper.getMainLooper());
        wsUrl = builder.wsUrl;
        isNeedReconnect = builder.needReconnect;
        mOkHttpClient = builder.mOkHttpClient;
        mLock = new ReentrantLock();
    }

    public String getGroupId() {
        return groupId;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    /**
     * Creates the client (which disconnect nulls) and the request when missing, cancels the calls
     * the client's dispatcher still tracks, then starts a socket whose events go to
     * mWebSocketListener; the returned WebSocket is not kept here because onOpen stores it.
     */
    private void initWebSocket() {
        if (mOkHttpClient == null) {
            mOkHttpClient = createOkHttpClient();
        }
        if (mRequest == null) {
            mRequest = new Request.Builder()
                    .url(wsUrl)
                    .build();
        }
        //取消所有请求
        mOkHttpClient.dispatcher().cancelAll();
        try {
            // lockInterruptibly lets an interrupted caller give up without connecting; the catch
            // restores the interrupt flag so callers can still see it.
            mLock.lockInterruptibly();
            try {
                Flog.d(TAG, "wsUrl---------------------------->" + mRequest.url());
                mOkHttpClient.newWebSocket(mRequest, mWebSocketListener);
            } finally {
                mLock.unlock();
            }
        } catch (InterruptedException e) {
            Flog.e(e.toString());
            Thread.currentThread().interrupt();
        }
    }

    public WebSocket getWebSocket() {
        return mWebSocket;
    }

    /**
     * True when no listeners are registered; reconnectRunnable uses it to skip reconnecting.
     */
    public boolean isEmpty() {
        return mSocketListenerList.isEmpty();
    }

    /**
     * contains is checked before taking LISTENER_BLOCK and remove runs inside it; a null or
     * unknown listener is ignored.
     */
    public void removeListener(WsStatusListener listener) {
        if (listener != null) {
            if (mSocketListenerList.isEmpty()) {
                return;
            }
            if (mSocketListenerList.contains(listener)) {
                synchronized (LISTENER_BLOCK) {
                    mSocketListenerList.remove(listener);
                }
            }
        }
    }

    /**
     * A listener already in the list is not added twice; one added here receives later callbacks
     * only, with no replay of the current status.
     */
    public void setWsStatusListener(WsStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (!mSocketListenerList.contains(listener)) {
            synchronized (LISTENER_BLOCK) {
                mSocketListenerList.add(listener);
            }
        }
    }

    /**
     * 判断是否连接成功
     */
    @Override
    public synchronized boolean isWsConnected() {
        return mCurrentStatus == 1;
    }

    /**
     * 判断是否正在连接
     */
    @Override
    public synchronized boolean isWsConnecting() {
        return mCurrentStatus == 0;
    }

    /**
     * 判断是否断开
     */
    @Override
    public synchronized boolean isWsDisconnected() {
        return mCurrentStatus == -1;
    }

    @Override
    public synchronized boolean isWsReconnect() {
        // Status 2 is set by tryReconnect while a delayed reconnect is waiting.
        return mCurrentStatus == 2;
    }

    @Override
    public synchronized int getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * 设置WebSocket当前状态
     */
    @Override
    public synchronized void setCurrentStatus(int currentStatus) {
        // Takes the instance monitor and then LISTENER_BLOCK, so status changes are serialised and
        // every listener is told of each value in order, directly on the main thread and through
        // wsMainHandler elsewhere.
        synchronized (LISTENER_BLOCK) {
            mCurrentStatus = currentStatus;
            for (final WsStatusListener listener : mSocketListenerList) {
                if (listener != null) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        doOnMainThread(currentStatus, listener);
                    } else {
                        postToMainThread(currentStatus, listener);
                    }
                }
            }
        }
    }

    /**
     * Maps a status value to its listener callback; an unknown value throws only in debug builds
     * and is ignored otherwise.
     */
    private void doOnMainThread(int currentStatus, WsStatusListener wsStatusListener) {
        switch (currentStatus) {
            case -1:
                wsStatusListener.onDisconnect();
                break;
            case 0:
                wsStatusListener.onConnecting();
                break;
            case 1:
                wsStatusListener.onConnected();
                break;
            case 2:
                wsStatusListener.onReconnect();
                break;
            default:
                if (AppUtil.INSTANCE.isDebug()) {
                    throw new IllegalStateException("Unexpected value: " + currentStatus);
                }
        }
    }

    /**
     * Same mapping as doOnMainThread, but each callback is queued on wsMainHandler; the debug-only
     * throw happens on the calling thread.
     */
    private void postToMainThread(int currentStatus, WsStatusListener wsStatusListener) {
        switch (currentStatus) {
            case -1:
                wsMainHandler.post(wsStatusListener::onDisconnect);
                break;
            case 0:
                wsMainHandler.post(wsStatusListener::onConnecting);
                break;
            case 1:
                wsMainHandler.post(wsStatusListener::onConnected);
                break;
            case 2:
                wsMainHandler.post(wsStatusListener::onReconnect);
                break;
            default:
                if (AppUtil.INSTANCE.isDebug()) {
                    throw new IllegalStateException("Unexpected value: " + currentStatus);
                }
        }
    }

    /**
     * 主动开启websocket
     */
    @Override
    public void startConnect() {
        // Clearing the flag first lets later closes and failures reconnect again; buildConnect
        // returns at once when already connecting or connected.
        isManualClose = false;
        buildConnect();
    }

    /**
     * 主动关闭websocket
     */
    @Override
    public void stopConnect() {
        // The flag is set before disconnect so any onClosed or onFailure that follows does not
        // schedule a reconnect.
        isManualClose = true;
        disconnect();
    }

    /**
     * 尝试重连
     */
    private void tryReconnect() {
        // Returns without changing status when reconnecting is turned off or the close was manual.
        if (!isNeedReconnect || isManualClose) {
            return;
        }
        Flog.d(TAG, "WsManager-----tryReconnect");
        setCurrentStatus(2);
        // The delay is the sum of the two previous ones, for example 3000 after 1000 and 2000;
        // Math.min caps the wait at MAX_INTERVAL, one hour, while the stored values keep growing.
        long delay = lastTimeInterval + currentTimeInterval;
        lastTimeInterval = currentTimeInterval;
        currentTimeInterval = delay;
        Flog.d(TAG, "WsManager-----tryReconnect delay:" + delay);
        // Posting to the main handler means buildConnect and the status callbacks it causes run on
        // the main thread.
        wsMainHandler.postDelayed(reconnectRunnable, Math.min(delay, MAX_INTERVAL));
    }

    /**
     * Removes a pending reconnectRunnable and resets the series so the next tryReconnect waits
     * 1000 ms.
     */
    private void cancelReconnect() {
        wsMainHandler.removeCallbacks(reconnectRunnable);
        lastTimeInterval = 0;
        currentTimeInterval = 1000;
    }


    /**
     * 断开 主动关闭 清空状态
     */
    private void disconnect() {
        // A second call, or one after onClosed has set -1, does nothing.
        if (mCurrentStatus == -1) {
            return;
        }
        cancelReconnect();
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
            // With the client nulled, initWebSocket builds a new one on the next connect.
            mOkHttpClient = null;
        }
        if (mWebSocket != null) {
            // OkHttp's close returns false when the socket is already closing or closed; listeners
            // then get an onClosed with code 1001 directly on the current thread, not through
            // wsMainHandler.
            boolean isClosed = mWebSocket.close(1000, "normal close");
            if (!isClosed) {
                synchronized (LISTENER_BLOCK) {
                    for (WsStatusListener wsStatusListener : mSocketListenerList) {
                        if (wsStatusListener != null) {
                            wsStatusListener.onClosed(1001, "abnormal close");
                        }
                    }
                }
            }
            // Clearing the field makes onClosed for this socket skip the status change and
            // reconnect, and makes send return false.
            mWebSocket = null;
        }
        Flog.d(TAG, "WsManager-----disconnect");
        // Status -1 gives listeners onDisconnect and lets the network callback's onConnected start
        // a reconnect.
        setCurrentStatus(-1);
    }


    /**
     * Tears down like disconnect, but without the early return when already disconnected. It then
     * replaces the global default instance with one built for websocketUrl, moves the listeners
     * and the network callback over to it, and starts that one.
     */
    public void disConnectAndReConnect(String websocketUrl) {
        cancelReconnect();
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
            mOkHttpClient = null;
        }
        if (mWebSocket != null) {
            boolean isClosed = mWebSocket.close(1000, "normal close");
            if (!isClosed) {
                synchronized (LISTENER_BLOCK) {
                    for (WsStatusListener wsStatusListener : mSocketListenerList) {
                        if (wsStatusListener != null) {
                            wsStatusListener.onClosed(1001, "abnormal close");
                        }
                    }
                }
            }
            mWebSocket = null;
        }
        Flog.d(TAG, "WsManager-----disConnectAndReConnect");
        setCurrentStatus(-1);
        // Cleared first so init builds a new instance instead of returning this one.
        defaultWebSocket = null;
        wsUrl = websocketUrl;
        defaultWebSocket = WsManager.init(websocketUrl);
        synchronized (LISTENER_BLOCK) {
            // Both lists change under one hold of the shared LISTENER_BLOCK, so no callback of
            // either instance sees them half moved.
            defaultWebSocket.mSocketListenerList.addAll(mSocketListenerList);
            mSocketListenerList.clear();
        }
        if (NetworkUtils.isRegisteredNetworkStatusChangedListener(listener)) {
            // Registered before this one is removed, so the broadcast receiver stays registered.
            defaultWebSocket.registerNetworkStatusChangedListener();
            unregisterNetworkStatusChangedListener();
        }
        // This instance keeps no listeners, so its reconnectRunnable, if it ever runs, does
        // nothing.
        defaultWebSocket.startConnect();
    }

    /**
     * Synchronized like the status accessors, so checking the status and switching it to 0 are one
     * step; of two concurrent calls, the second sees 0 and returns.
     */
    private synchronized void buildConnect() {
        // Statuses -1 and 2 both lead to a new connection attempt.
        switch (getCurrentStatus()) {
            case 1:
            case 0:
                break;
            default:
                Flog.d(TAG, "WsManager-----buildConnect()");
                setCurrentStatus(0);
                initWebSocket();
        }
    }

    @Override
    public boolean sendMessage(String msg) {
        // Logs the full message whether sending succeeded or not.
        boolean send = send(msg);
        if (send) {
            Flog.d(TAG, "WsManager sendMessage success:" + msg);
        } else {
            Flog.d(TAG, "WsManager sendMessage failed:" + msg);
        }
        return send;
    }

    @Override
    public boolean sendMessage(ByteString byteString) {
        return send(byteString);
    }

    /**
     * Sends only while a socket is stored and the status is 1, reading the field once so a
     * concurrent disconnect cannot null it between the check and the send. OkHttp returns false
     * when the socket is closed, closing or over its outgoing buffer limit, and that schedules a
     * reconnect; when not connected, false comes back with no reconnect.
     */
    private boolean send(Object msg) {
        WebSocket webSocket = mWebSocket;
        boolean isSend = false;
        if (webSocket != null && mCurrentStatus == 1) {
            if (msg instanceof String) {
                isSend = webSocket.send((String) msg);
            } else if (msg instanceof ByteString) {
                isSend = webSocket.send((ByteString) msg);
            }
            if (!isSend) {
                tryReconnect();
            }
        }
        return isSend;
    }

    /*===========================================单例=======================================*/
    private volatile static WsManager defaultWebSocket = null;

    /**
     * 获取全局默认
     */
    public static WsManager getDefault() {
        // Null until init runs; disConnectAndReConnect puts a new instance here, so a result kept
        // from earlier may be the old one.
        return defaultWebSocket;
    }

    /**
     * Double-checked creation on the volatile field; once an instance exists, later calls return
     * it and ignore ws.
     */
    public static WsManager init(String ws) {
        if (defaultWebSocket == null) {
            synchronized (WsManager.class) {
                if (defaultWebSocket == null) {
                    defaultWebSocket = new WsManager.Builder()
                            .client(createOkHttpClient())
                            .needReconnect(true)
                            .wsUrl(ws)
                            .build();
                }
            }
        }
        return defaultWebSocket;
    }

    /**
     * OkHttp sends a ping every 40 seconds on each socket and fails the socket when the pong is
     * late, which reaches onFailure and so tryReconnect.
     */
    private static OkHttpClient createOkHttpClient() {
        return new OkHttpClient().newBuilder().pingInterval(40, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Registers at most once while the stored callback is still registered; the new callback is
     * kept in the field so unregistering later passes the same object.
     */
    public void registerNetworkStatusChangedListener() {
        if (NetworkUtils.isRegisteredNetworkStatusChangedListener(listener)) {
            return;
        }
        NetworkUtils.registerNetworkStatusChangedListener(listener = new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onDisconnected() {
                Flog.d(TAG, "WsManager-----NetworkStatusChanged DISCONNECTED");
                // Losing the network closes the socket and marks the status disconnected.
                disconnect();
            }

            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                Flog.d(TAG, "WsManager-----NetworkStatusChanged onConnected:" + networkType.toString());
                Flog.d(TAG, "WsManager-----NetworkStatusChanged onConnected mCurrentStatus:" + mCurrentStatus);
                // Only status -1 leads to a reconnect here, since status 2 means one is already
                // waiting. A positive lastTimeInterval shows earlier retries grew the delay, so
                // the series is reset and the first retry waits 1000 ms; after stopConnect,
                // tryReconnect still returns.
                if (mCurrentStatus == -1) {
                    if (lastTimeInterval > 0) {
                        cancelReconnect();
                    }
                    tryReconnect();
                }
            }
        });
    }

    public void unregisterNetworkStatusChangedListener() {
        // disConnectAndReConnect calls this after the new instance has registered its own
        // callback.
        NetworkUtils.unregisterNetworkStatusChangedListener(listener);
    }

    /**
     * Collects the URL, client and reconnect flag for the constructor; needReconnect defaults to
     * true, and false makes tryReconnect always return.
     */
    private static final class Builder {

        private OkHttpClient mOkHttpClient;
        private String wsUrl;
        private boolean needReconnect;

        Builder() {
            //default
            needReconnect = true;
        }

        public Builder wsUrl(String val) {
            wsUrl = val;
            return this;
        }

        public Builder client(OkHttpClient val) {
            mOkHttpClient = val;
            return this;
        }

        public Builder needReconnect(boolean val) {
            needReconnect = val;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
