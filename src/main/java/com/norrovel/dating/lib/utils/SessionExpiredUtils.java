/*
 * Keeps one shared alert dialog that says the session ended. getDialog builds it lazily on the
 * activity currently in front and returns that same instance on later calls. Its only button
 * dismisses it, clears the stored user and posts a LogoutEvent. setmDialog replaces the cached
 * dialog; passing null makes the next getDialog build a new one on the current activity.
 */
package com.norrovel.dating.lib.utils;

import android.app.Activity;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.LogoutEvent;

/** The one "session expired, log in again" dialog, made on the top activity; its button signs out. */
public class SessionExpiredUtils {
    private static final SessionExpiredUtils instance = new SessionExpiredUtils();
    private CustomAlertDialog mDialog;

    public static SessionExpiredUtils getInstance() {
        return instance;
    }

    public CustomAlertDialog getDialog() {
        Activity activity = App.getInstance().currentActivity();
        // With no dialog yet and no activity in front, nothing is built and null is returned, so
        // callers must check. Once built, the dialog stays tied to the activity it was made on.
        if (mDialog == null && activity != null) {
            mDialog = new CustomAlertDialog(activity);
            mDialog.builder().setTitle(R.string.mason_app_name).setMsg(activity.getString(R.string.session_expired_relogin))
                    .setCancelable(false);
            // Dismissing does not clear mDialog, so a later getDialog returns this same dialog
            // again.
            mDialog.setPositiveButton(R.string.label_okay, v -> {
                mDialog.dismiss();
                App.clearUser();
                EventUtils.post(new LogoutEvent());
            });
        }
        return mDialog;
    }

    public void setmDialog(CustomAlertDialog dialog) {
        mDialog = dialog;
    }
}
