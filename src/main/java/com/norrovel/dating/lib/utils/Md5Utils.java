/*
 * Computes MD5 as lower-case hex, either of a byte array or of a file read in 8 KB chunks. Any
 * failure gives "" or false instead of an exception.
 */
package com.norrovel.dating.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    /** Lower-case hex MD5 of the bytes. */
    public static String getMD5ByStream(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether file's MD5 equals md5 (case ignored). */
    public static boolean md5CheckSum(File file, String md5) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) digest.update(buf, 0, n);
            // A null md5 never matches.
            return hex(digest.digest()).equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Formatter treats a negative byte as unsigned, so (byte) -1 gives "ff"; the 16 digest
        // bytes make 32 characters.
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
