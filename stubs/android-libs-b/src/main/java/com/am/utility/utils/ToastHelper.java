/* Stand-in for com.am.utility, the maker's own private utility library (not published anywhere):
 * only the members app B calls, written from its call sites. */
package com.am.utility.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
