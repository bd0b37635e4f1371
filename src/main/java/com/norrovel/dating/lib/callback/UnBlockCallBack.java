package com.norrovel.dating.lib.callback;

/** Told how an unblock ended; only success has to be handled. */
public interface UnBlockCallBack {
    void onSuccess();

    default void onError() {
    }

    default void onNetworkError() {
    }
}
