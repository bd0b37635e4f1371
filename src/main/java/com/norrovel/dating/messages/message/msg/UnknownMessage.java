/*
 * Placeholder row for messages whose type has no renderer: it shows a fixed localized text in an
 * 18sp themed TextView, shows the send status, and sets a click handler that does nothing. Its
 * summary is the same fixed string, read through the application instance, so it does not need a
 * Context.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEMessage;

/**
 * Unknown message
 */
public class UnknownMessage extends UIMessage {
    private static final String TAG = "UnknownMessage";

    private boolean isDownloading;

    public UnknownMessage(OPEMessage message) {
        mOPEMessage = message;
    }

    @Override
    public void showMessage(MessageHolder mMessageHolder, Context context) {
        clearView(mMessageHolder, context);
        // A TextView built in code, so no layout resource is needed for unknown types.
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTextColor(context.getResources().getColor(R.color.text_theme));
        tv.setText(R.string.summary_unknown_message);
        getBubbleView(mMessageHolder, context).addView(tv);
        showStatus(mMessageHolder, context);
        // Runs after clearView has removed the old listener, so the handler set here replaces it.
        setStoreEvent(mMessageHolder, context);
    }

    @Override
    public String getSummary() {
        return App.getInstance().getString(R.string.summary_unknown_message);
    }

    /**
     * The empty handler makes the bubble clickable, so a tap on it has no effect.
     */
    private void setStoreEvent(final MessageHolder mMessageHolder, final Context context) {
        getBubbleView(mMessageHolder, context).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Empty overrides; the side panels get no extra views for unknown messages.
     */
    @Override
    public void addLeftView(RelativeLayout relativeLayout) {
    }

    @Override
    public void addRightView(RelativeLayout relativeLayout) {
    }
}
