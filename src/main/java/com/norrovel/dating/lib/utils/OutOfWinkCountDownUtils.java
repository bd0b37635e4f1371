/*
 * Runs a one-per-second countdown on a singleton Handler that reposts itself, pushing each
 * remaining value to the registered listeners until it reaches zero.
 */
package com.norrovel.dating.lib.utils;

import android.os.Handler;

import com.norrovel.dating.lib.listener.CountDownListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * description: 闪聊倒计时
 */
public class OutOfWinkCountDownUtils extends Handler implements Runnable {
    private CopyOnWriteArrayList<CountDownListener> countDownListeners = new CopyOnWriteArrayList<>();

    private static OutOfWinkCountDownUtils mInstance;

    private long currentRemain;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the first
     * getInstance must run on a Looper thread, and every tick runs there.
     */
    private OutOfWinkCountDownUtils() {
    }

    public static OutOfWinkCountDownUtils getInstance() {
        if (mInstance == null) {
            synchronized (OutOfWinkCountDownUtils.class) {
                if (mInstance == null)
                    mInstance = new OutOfWinkCountDownUtils();
            }
        }

        return mInstance;
    }

    /**
     * Negative values are ignored; e.g. 3 reports 3, 2, 1 and 0 about a second apart and then
     * stops.
     */
    public void setCountDownTime(long remain) {
        if (remain >= 0) {
            currentRemain = remain;
            start();
        }
    }

    public void registerCountDownListener(CountDownListener countDownListener) {
        if (countDownListeners == null
            || countDownListeners.contains(countDownListener))
            return;
        countDownListeners.add(countDownListener);
    }

    public void unregisterCountDownListener(CountDownListener countDownListener) {
        if (countDownListeners == null)
            return;
        countDownListeners.remove(countDownListener);
    }


    private void start() {
        // Removing any pending tick first keeps a restart from running two chains at once.
        stop();
        post(this);
    }

    private void stop() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (countDownListeners == null)
            return;

        for (CountDownListener countDownListener : countDownListeners) {
            countDownListener.doCountDown(currentRemain > 0 ? currentRemain : 0);
        }

        if (currentRemain <= 0) {
            stop();
            return;
        }

        currentRemain--;
        postDelayed(this, 1000l);
    }

    public void destroyCountDown() {
        stop();
        // The next getInstance builds a new Handler with no listeners.
        mInstance = null;
    }
}
