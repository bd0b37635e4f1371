/*
 * Counts a discount timer down once per second as a process-wide singleton that is both the
 * Handler and the Runnable it posts to itself. setCurrentProgress stores the remaining seconds,
 * records an absolute deadline and restarts the loop. Each run pushes the remaining value to every
 * registered listener, then decrements and reposts until it reaches zero. refreshCountDownTime
 * resyncs the counter to the deadline, and destroyCountDown cancels the loop and drops the
 * instance.
 */
package com.norrovel.dating.lib.utils;

import android.os.Handler;

import com.norrovel.dating.lib.listener.CountDownListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class DiscountCountDownUtils extends Handler implements Runnable {
    private static DiscountCountDownUtils mInstance;

    private CopyOnWriteArrayList<CountDownListener> countDownListeners;

    private long currentRemain;

    private long maxRemain;

    private DiscountCountDownUtils() {
        countDownListeners = new CopyOnWriteArrayList<>();
    }

    public static DiscountCountDownUtils getInstance() {
        if (mInstance == null) {
            synchronized (DiscountCountDownUtils.class) {
                if (mInstance == null) {
                    mInstance = new DiscountCountDownUtils();
                }
            }
        }
        return mInstance;
    }

    public long getCurrentRemain() {
        return currentRemain;
    }

    public void setCurrentProgress(long currentRemain) {
        this.currentRemain = currentRemain;
        if (currentRemain >= 0) {
            // Absolute end time in milliseconds: setting 90 s at time T gives T + 90000. Negative
            // input stores the value but keeps the old deadline and posts nothing.
            maxRemain = currentRemain * 1000 + System.currentTimeMillis();
            start();
        }
    }

    public void registerCountDownListener(CountDownListener countDownListener) {
        if (countDownListeners == null) {
            return;
        }
        if (countDownListeners.contains(countDownListener)) {
            return;
        }
        countDownListeners.add(countDownListener);
    }

    public void unregisterCountDownListener(CountDownListener countDownListener) {
        if (countDownListeners == null) {
            return;
        }
        countDownListeners.remove(countDownListener);
    }

    private void start() {
        // Removing pending posts first keeps a single tick chain running when the time is set
        // again.
        stop();
        post(this);
    }

    private void stop() {
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (countDownListeners == null) {
            return;
        }
        for (CountDownListener countDownListener : countDownListeners) {
            // Listeners get the value before the decrement, so a start of 3 reports 3, 2, 1 and
            // finally 0, after which the loop stops.
            countDownListener.doCountDown(currentRemain > 0 ? currentRemain : 0);
        }
        if (currentRemain <= 0) {
            stop();
        } else {
            currentRemain--;
            postDelayed(this, 1000);
        }
    }

    public void destroyCountDown() {
        stop();
        mInstance = null;
    }

    public void refreshCountDownTime() {
        long now = System.currentTimeMillis();
        if (maxRemain == 0 || now > maxRemain) {
            currentRemain = 0;
        } else {
            // Integer division floors the result: 59500 ms left gives 59. Only the value changes
            // here; the next tick already posted reports it.
            currentRemain = (maxRemain - now) / 1000;
        }
    }
}
