package com.norrovel.dating.payment.utils;

import android.text.TextUtils;

public class GooglePayUtils {
    /**
     * The currency sign of a store price text: what is left without the amount, e.g. "$" of
     * "$29.99"; "" for no text.
     */
    public static String findUnit(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        return price.replaceAll("[0-9.,\\s]", "");
    }
}
