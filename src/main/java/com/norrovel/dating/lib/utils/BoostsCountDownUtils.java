/*
 * A single main-thread Handler that is also its own tick. setCurrentProgress restarts the count,
 * and run reports the value to every registered listener once a second, decrementing until it
 * reaches zero. Listeners are therefore always called on the main thread.
 */
package com.norrovel.dating.lib.utils;

import android.os.Handler;
import android.os.Looper;

import com.norrovel.dating.lib.listener.CountDownListener;

import java.util.concurrent.CopyOnWriteArrayList;

/** Counts the running boost down by the second for its listeners; boostType tells which boost (1 or 2). */
public class BoostsCountDownUtils extends Handler implements Runnable {
    private static BoostsCountDownUtils mInstance;
    private final CopyOnWriteArrayList<CountDownListener> countDownListeners = new CopyOnWriteArrayList<>();
    /**
     * Seconds left, decremented after each report.
     */
    private long currentProgress;
    private int boostType;

    private BoostsCountDownUtils() {
        super(Looper.getMainLooper());
    }

    public static synchronized BoostsCountDownUtils getInstance() {
        if (mInstance == null) mInstance = new BoostsCountDownUtils();
        return mInstance;
    }

    public int getBoostType() {
        return boostType;
    }

    public void setBoostType(int boostType) {
        this.boostType = boostType;
    }

    public void setCurrentProgress(long progress) {
        currentProgress = progress;
        // Drops any queued tick first, so a restart never leaves two chains ticking.
        removeCallbacks(this);
        post(this);
    }

    public void registerCountDownListener(CountDownListener l) {
        if (!countDownListeners.contains(l)) countDownListeners.add(l);
    }

    public void unregisterCountDownListener(CountDownListener l) {
        countDownListeners.remove(l);
    }

    @Override
    public void run() {
        // With progress 2, listeners get 2, 1 and 0, one second apart, and then the chain stops.
        // The copy-on-write list lets a listener unregister from inside doCountDown.
        for (CountDownListener l : countDownListeners) l.doCountDown(Math.max(currentProgress, 0));
        if (currentProgress <= 0) return;
        currentProgress--;
        postDelayed(this, 1000L);
    }
}
