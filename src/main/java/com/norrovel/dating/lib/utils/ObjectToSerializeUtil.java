/*
 * Turns objects into bytes with Java serialization and converts between bytes and lowercase hex
 * text, so an object stored as bytesToHexString(getBytes(obj)) can be read back with getObject.
 */
package com.norrovel.dating.lib.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectToSerializeUtil {
    private static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * Decodes the hex to bytes and deserializes them; null input, malformed hex or any read error
     * yields null, with the exception printed.
     */
    public static Object getObject(String str) {
        if (str == null)
            return null;
        Object object;
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(hexStringToBytes(str));
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            object = objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return object;

    }

    /**
     * Returns null if the object cannot be serialized, for example when it is not Serializable.
     */
    public static byte[] getBytes(Object obj) {
        ObjectOutputStream objectOutputStream;
        ByteArrayOutputStream byteArrayOutputStream;
        byte[] bytes = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            bytes = byteArrayOutputStream.toByteArray();
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }


    public static String bytesToHexString(final byte[] bytes) {
        // bytes must not be null, since its length is read before the three-argument form's null
        // check runs.
        return bytesToHexString(bytes, 0, bytes.length);
    }


    public static String bytesToHexString(final byte[] bytes, final int start, final int end) {
        if (bytes == null) {
            return null;
        }
        StringBuilder ret = new StringBuilder();
        for (int i = start; i < end; i++) {
            // Masking undoes sign extension: byte -93 becomes 163, 0xa3, which appends 'a' and
            // then '3'.
            int x = bytes[i] & 0xFF;
            ret.append(hexArray[x >> 4 & 0x0F]);
            ret.append(hexArray[x & 0x0F]);
        }
        return ret.toString();
    }

    /**
     * Lookup tables filled below: high[i] is i shifted into the top nibble, low[i] is i itself.
     */
    private static final byte[] high = new byte[16];
    private static final byte[] low = new byte[16];

    static {
        for (int i = 0; i < low.length; i++) {
            byte b = (byte) i;
            low[i] = (byte) (b & 0x0f);
        }

        for (int i = 0; i < high.length; i++) {
            byte b = (byte) i;
            high[i] = (byte) ((b << 4) & 0xf0);
        }

    }

    /**
     * Expects an even count of hex digits; e.g. "a3" gives high[10] | low[3] = 0xa0 | 0x03 = 0xa3.
     * With an odd length, charAt runs past the end and throws.
     */
    public static byte[] hexStringToBytes(final String hexString) {
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0, j = 0; j < len; i++, j = j + 2) {
            bytes[i] = (byte) (high[getIndex(hexString.charAt(j))] | low[getIndex(hexString.charAt(j + 1))]);
        }
        return bytes;
    }

    /**
     * Accepts both letter cases; any other character returns -1, which makes the table lookup in
     * hexStringToBytes throw.
     */
    private static int getIndex(char ch) {
        final byte byteCh = (byte) ch;
        if ('0' <= ch && ch <= '9') {
            return byteCh - (byte) '0';
        } else if ('a' <= ch && ch <= 'f') {
            return byteCh - (byte) 'a' + 10;
        } else if ('A' <= ch && ch <= 'F') {
            return byteCh - (byte) 'A' + 10; // caps
        }
        return -1;
    }
}
