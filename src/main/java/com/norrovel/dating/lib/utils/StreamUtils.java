package com.norrovel.dating.lib.utils;

import java.io.Closeable;

public class StreamUtils {
    /** Closes c, ignoring a null and any error. */
    public static void safeClose(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
