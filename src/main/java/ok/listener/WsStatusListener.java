package ok.listener;

import okhttp3.Response;
import okio.ByteString;

/**
 * What WsManager reports about its socket; every callback does nothing unless overridden.
 */
public abstract class WsStatusListener {

    public void onOpen(Response response) {
    }

    public void onMessage(ByteString bytes) {
    }

    /** data is the frame parsed as CommonMessageResponseEntity. */
    public <T> void onMessage(String text, T data) {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }

    public void onConnecting() {
    }

    public void onConnected() {
    }

    public void onReconnect() {
    }

    public void onDisconnect() {
    }
}
