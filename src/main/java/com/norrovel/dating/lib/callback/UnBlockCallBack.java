package com.norrovel.dating.lib.callback;

/** Told when an unblock succeeded. */
public interface UnBlockCallBack {
    void onSuccess();
}
