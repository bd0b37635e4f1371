package com.norrovel.dating.basic.settings.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.norrovel.dating.lib.event.CancelPatternDialogEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;

/**
 * Asks for the account password before the pattern lock is changed or cleared. Closed without a
 * verified password it reports onFailed and posts CancelPatternDialogEvent (the lock stays on).
 */
public class ClearPatternDialog extends EnterPasswordDialog {
    public interface OnRequestResultCallback {
        void onSuccess();

        void onFailed();
    }

    private OnRequestResultCallback callback;
    private boolean verified;

    public ClearPatternDialog(Context context) {
        super(context);
        setOnValidatePasswordResult(new OnValidatePasswordResult() {
            @Override
            public void onSuccess(String pass) {
                verified = true;
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    public void setOnRequestResultCallback(OnRequestResultCallback callback) {
        this.callback = callback;
    }

    public void hidSoftKeyboard() {
        ScreenUtils.hideSoftKeyboardIfShow(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!verified) {
            if (callback != null) callback.onFailed();
            EventUtils.post(new CancelPatternDialogEvent());
        }
    }
}
