/* Stand-in for com.am.utility, the maker's own private utility library (not published anywhere):
 * only the members app B calls, written from its call sites. */
package com.am.utility.utils;

public class StringUtils {
    public static int toInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
