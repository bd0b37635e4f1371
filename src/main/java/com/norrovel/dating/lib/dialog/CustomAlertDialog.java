/*
 * Builds the alert lazily. builder() must be called first, because it inflates the layout, finds
 * every view and creates the Dialog, and each setter after it writes straight into those views.
 * Button setters record which buttons were asked for. show() then hides the rest, adds an OK
 * button when none was set, and can apply the theme style to a lone positive button. When a
 * back-key listener is set, it takes over the back key from the default cancel.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.ViewUtils;

/**
 * Alert with an optional icon, a title, a message and up to two buttons, set up through builder().
 * Each button runs its listener (may be null) and closes the dialog.
 */
public class CustomAlertDialog {
    private final Context mContext;
    /**
     * Null until builder() runs; isShowing and dismiss check for this, but the setters do not.
     */
    private Dialog dialog;
    private ImageView ivIcon;
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView btnNeg;
    private TextView btnPos;
    /**
     * Set by any positive-button setter and read only in show().
     */
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean isThemeSingleButton = false;
    private OnPressBackListener onPressBackListener;

    public interface OnPressBackListener {
        void onBack(Dialog curDialog);
    }

    public CustomAlertDialog(Context context) {
        this.mContext = context;
    }

    public Context getmContext() {
        return mContext;
    }

    public CustomAlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_custom_alert_dialog, null);
        ivIcon = view.findViewById(R.id.iv_alert_icon);
        txtTitle = view.findViewById(R.id.txt_alert_title);
        txtMsg = view.findViewById(R.id.txt_alert_msg);
        btnNeg = view.findViewById(R.id.btn_alert_neg);
        btnPos = view.findViewById(R.id.btn_alert_pos);
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Only the release of the back key goes to the listener and is consumed, so the dialog's
        // own cancel on back does not run. Other keys, and any key when no listener is set, return
        // false and take the default path, subject to setCancelable.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onPressBackListener != null) {
                    onPressBackListener.onBack(dialog);
                    return true;
                }
                return false;
            }
        });
        return this;
    }

    public CustomAlertDialog setTitle(String title) {
        // Setting a title also makes its view visible.
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        return this;
    }

    public CustomAlertDialog setTitle(int titleRes) {
        return setTitle(ViewUtils.getString(titleRes));
    }

    public CustomAlertDialog setTitleColor(int colorRes) {
        txtTitle.setTextColor(ViewUtils.getColor(colorRes));
        return this;
    }

    public CustomAlertDialog setMsg(String msg) {
        txtMsg.setVisibility(View.VISIBLE);
        txtMsg.setText(msg);
        return this;
    }

    public CustomAlertDialog setMsg(int msgRes) {
        return setMsg(ViewUtils.getString(msgRes));
    }

    public CustomAlertDialog setMsgAppearance(int styleRes) {
        // setTextAppearance with a single style argument needs API level 23 or higher.
        txtMsg.setTextAppearance(styleRes);
        return this;
    }

    public CustomAlertDialog setMsgColor(int colorRes) {
        txtMsg.setTextColor(ViewUtils.getColor(colorRes));
        return this;
    }

    public TextView getMsgTextView() {
        return txtMsg;
    }

    public CustomAlertDialog setIcon(Drawable icon) {
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageDrawable(icon);
        return this;
    }

    public CustomAlertDialog setIconSize(int width, int height) {
        // The icon's layout params must be LinearLayout ones, or the cast throws; width and height
        // go in unchanged as pixel or layout-param values.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
        params.width = width;
        params.height = height;
        ivIcon.setLayoutParams(params);
        return this;
    }

    /** A lone positive button is drawn in the theme style (full width). */
    public CustomAlertDialog setIsThemeSingleButton(boolean isThemeSingleButton) {
        this.isThemeSingleButton = isThemeSingleButton;
        return this;
    }

    public CustomAlertDialog setSinglePostiveBackground(Drawable background) {
        btnPos.setBackground(background);
        return this;
    }

    public CustomAlertDialog setSinglePostiveTextColor(int colorRes) {
        btnPos.setTextColor(ViewUtils.getColor(colorRes));
        return this;
    }

    public CustomAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CustomAlertDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public CustomAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CustomAlertDialog setOnPressBackListener(OnPressBackListener listener) {
        this.onPressBackListener = listener;
        return this;
    }

    public CustomAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        setButton(btnPos, text, listener);
        return this;
    }

    public CustomAlertDialog setPositiveButton(int textRes, final View.OnClickListener listener) {
        return setPositiveButton(ViewUtils.getString(textRes), listener);
    }

    /** bold: the label is drawn in bold. */
    public CustomAlertDialog setPositiveButton(int textRes, boolean bold, final View.OnClickListener listener) {
        // The typeface is set before the shared setter runs, and that setter leaves it unchanged.
        btnPos.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        return setPositiveButton(textRes, listener);
    }

    /** The dialog stays open after this button runs its listener. */
    public CustomAlertDialog setPositiveButtonWithOutHideDialog(String text, final View.OnClickListener listener) {
        // Unlike setButton, the listener is attached directly, so the caller must dismiss the
        // dialog; a null listener makes the button do nothing.
        showPosBtn = true;
        btnPos.setText(text);
        btnPos.setOnClickListener(listener);
        return this;
    }

    public CustomAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        setButton(btnNeg, text, listener);
        return this;
    }

    public CustomAlertDialog setNegativeButton(int textRes, final View.OnClickListener listener) {
        return setNegativeButton(ViewUtils.getString(textRes), listener);
    }

    /** color: the button's text colour (a colour value). */
    public CustomAlertDialog setNegativeButton(String text, int color, final View.OnClickListener listener) {
        // Passed to setTextColor without resolving it, unlike setTitleColor and setMsgColor, which
        // take resource ids.
        btnNeg.setTextColor(color);
        return setNegativeButton(text, listener);
    }

    public CustomAlertDialog setNegativeButton(int textRes, boolean bold, final View.OnClickListener listener) {
        btnNeg.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        return setNegativeButton(textRes, listener);
    }

    /**
     * Wraps the caller's listener so the dialog always closes after it runs, including when the
     * listener is null.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        // With no button requested, a default OK button is added that only closes the dialog, so
        // an alert always has a button.
        if (!showPosBtn && !showNegBtn) {
            setPositiveButton(R.string.label_ok, null);
        }
        btnPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The theme look applies only when the positive button is alone and has no background yet,
        // so a background given through setSinglePostiveBackground is kept.
        if (showPosBtn && !showNegBtn && isThemeSingleButton && btnPos.getBackground() == null) {
            btnPos.setBackground(ViewUtils.getDrawable(R.drawable.alertdialog_theme_selector));
            btnPos.setTextColor(ViewUtils.getColor(R.color.white));
        }
        dialog.show();
    }

    public boolean isShowing() {
        // Returns false before builder() has created the dialog.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
