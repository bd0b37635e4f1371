package com.norrovel.dating.lib.utils;

import android.content.Context;

import com.norrovel.dating.lib.dialog.CustomProgressDialog;

public class ProgressDialogUtil {
    /** A new loading dialog for context (not shown yet). */
    public static CustomProgressDialog getCustomProgressDialog(Context context) {
        return new CustomProgressDialog(context);
    }
}
