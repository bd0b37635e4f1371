/* Stand-in for com.am.utility, the maker's own private utility library (not published anywhere):
 * only the members app B calls, written from its call sites. */
package com.am.utility.utils;

public class DateTimeUtil {
    /** Minutes from the first to the second time (milliseconds). */
    public static long getOffectMinutes(long from, long to) {
        return (to - from) / 60000L;
    }
}
