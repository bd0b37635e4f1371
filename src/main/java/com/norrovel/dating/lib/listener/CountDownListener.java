package com.norrovel.dating.lib.listener;

/** Told each tick of a count-down, with what is left. */
public interface CountDownListener {
    void doCountDown(long remain);
}
