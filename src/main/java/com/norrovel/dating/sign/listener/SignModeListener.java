package com.norrovel.dating.sign.listener;

/**
 * A register step told whether the sign-up started from Facebook.
 */
public interface SignModeListener {
    void setFaceBookLogin(boolean isFaceBook);
}
