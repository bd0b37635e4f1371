/*
 * Package-private contract for a WebSocket manager: send text or binary frames, read or set an
 * integer connection status, and start or stop the connection.
 */
package ok;

import okhttp3.WebSocket;

import okio.ByteString;

interface IWsManager {

    public WebSocket getWebSocket();

    public boolean sendMessage(String msg);

    public boolean sendMessage(ByteString byteString);

    boolean isWsConnected();

    boolean isWsConnecting();

    boolean isWsDisconnected();

    boolean isWsReconnect();

    int getCurrentStatus();

    void setCurrentStatus(int currentStatus);

    void startConnect();

    void stopConnect();
}
