package com.norrovel.dating.lib.jni;

import android.content.Context;

import com.norrovel.dating.lib.constant.HttpConstant;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request signature sent as "randomstr". The app's own native signer can't be had, so this
 * computes it in Java: "time:hex(md5(APP_CHECK_ID|host|path|params|time))", time in seconds.
 */
public class CheckCode {

    public CheckCode(Context context) {
    }

    public String getCheckCodeNoURL(String host, String path, String params) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return time + ":" + md5(HttpConstant.APP_CHECK_ID + "|" + host + "|" + path + "|" + params + "|" + time);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
