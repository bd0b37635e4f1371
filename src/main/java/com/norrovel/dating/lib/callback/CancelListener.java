/*
 * It has a single abstract method, so a lambda can implement it.
 */
package com.norrovel.dating.lib.callback;

/**
 * 回调接口，监听取消操作
 */
public interface CancelListener {
    void cancel();
}
