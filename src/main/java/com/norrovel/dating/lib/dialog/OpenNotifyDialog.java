/*
 * Shows the chat partner's avatar and a tip naming them. It offers two buttons wired by the
 * injector: Open sends the user to the system notification settings for this app, and both buttons
 * then close the dialog.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.manager.PhotoLoader;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

/** Asks to turn the app's notifications on, so that the chat partner's messages are not missed. */
public class OpenNotifyDialog extends Dialog {
    @BindViewById
    private SimpleDraweeView ivNotifyAvatar;
    @BindViewById
    private TextView tvNotifyTip;

    public OpenNotifyDialog(Context context, String headImage, String userName, String gender, boolean isOpenProfile) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open_notify, null);
        setContentView(view);
        MasonViewUtils.getInstance(context).inject(this, view);
        PhotoLoader.setUserAvatar(ivNotifyAvatar, gender, headImage, userName, !isOpenProfile);
        // The tip string is formatted with the user name as its argument.
        tvNotifyTip.setText(ViewUtils.getString(R.string.open_notify_tip, userName));
    }

    @OnClickEvent(ids = {"tvNotifyOpen", "tvNotifyCancel"})
    public void onClick(View v) {
        if (v.getId() == R.id.tvNotifyOpen) {
            // This settings action with EXTRA_APP_PACKAGE opens this app's own notification page;
            // the action exists from API level 26.
            getContext().startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName()));
        }
        // Runs for either button, so after Open the dialog has already closed by the time the user
        // comes back from settings.
        dismiss();
    }
}
