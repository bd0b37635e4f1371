/*
 * Each method checks AppUtil.isDebug() before passing on to android.util.Log. Nothing is written
 * until AppUtil.syncIsDebug has run on a debuggable package. The overloads without a tag use TAG.
 */
package com.ralrofen.libs.utils

import android.util.Log

/**
 * App log: writes to Logcat only in debuggable builds (AppUtil.isDebug()).
 */
object Flog {

    private const val TAG = "Flog"

    @JvmStatic
    fun d(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun d(tag: String, msg: String?) {
        // A null message is written as the text null.
        if (AppUtil.isDebug()) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        if (AppUtil.isDebug()) Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun v(msg: String?) {
        if (AppUtil.isDebug()) Log.v(TAG, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) = e(TAG, msg)

    @JvmStatic
    fun e(tag: String, msg: String?) {
        if (AppUtil.isDebug()) Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun e(t: Throwable?) = e(TAG, t)

    @JvmStatic
    fun e(tag: String, t: Throwable?) {
        if (AppUtil.isDebug()) Log.e(tag, t?.message, t)
    }
}
