/*
 * A modal spinner in the universal_dialog style that a tap outside does not close; the back key
 * can still cancel it, because cancelable is left at its default.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;

import com.norrovel.dating.lib.R;

/**
 * Small modal loading spinner.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.universal_dialog);
        setContentView(R.layout.dialog_custom_progress);
        setCanceledOnTouchOutside(false);
    }
}
