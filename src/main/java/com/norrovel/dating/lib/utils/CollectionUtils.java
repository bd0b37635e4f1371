/*
 * Null-safe emptiness checks, where a null collection counts as empty.
 */
package com.norrovel.dating.lib.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }
}
