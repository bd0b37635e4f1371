/*
 * Renders the weekly report message: the body has its "<br/>" tags turned into line breaks, and an
 * action button is added whose text and target depend on the current user's golden state.
 * Non-golden users get an upgrade button and golden users get a search-matches button, and both
 * log a "Message_Support_Touch" event first. The text color depends on the side of the message,
 * and the send status is shown as for other rows.
 */
package com.norrovel.dating.messages.message.msg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.holder.MessageHolder;
import com.norrovel.dating.messages.message.operate.OPEMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * weekly message
 */
public class WeeklyMessage extends UIMessage {

    /**
     * Context from the last showMessage call; the button listeners read it when they are clicked.
     */
    private Context mContext;

    public WeeklyMessage(OPEMessage message) {
        mOPEMessage = message;
    }

    public WeeklyMessage(String text, String receiver) {
        mOPEMessage = new OPEMessage(text, receiver);
    }

    public WeeklyMessage(String receiver) {
        mOPEMessage = new OPEMessage(receiver);
    }

    @Override
    public void showMessage(MessageHolder mMessageHolder, final Context context) {
        mContext = context;
        clearView(mMessageHolder, context);
        View parent = View.inflate(mContext, R.layout.include_chat_weekly, null);
        if (parent != null) {
            TextView tvContent = parent.findViewById(R.id.tvContent);
            Button btnUpgrade = parent.findViewById(R.id.btnUpgrade);
            // The golden check runs at bind time, so a user who upgrades sees the new button only
            // after the row is bound again.
            if (!App.getUser_2().isGolden()) {
                btnUpgrade.setText(R.string.Upgrade_);
                btnUpgrade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> params = new HashMap<>();
                        params.put("Type", "Upgrade");
                        AnalyticsHelper.logEvent("Message_Support_Touch",params);
                        Bundle bundle = new Bundle();
                        // Registration days are read at click time; 48 days or more tags the
                        // upgrade source as "Message_Support_Upgrade", and fewer tags it as
                        // "Message_Support_Upgrade_New".
                        if (App.getUser_2().getComplete_profile_info().getAccount().getReg_days() >= 48) {
                            bundle.putString("masonPayItFrom", "Message_Support_Upgrade");
                        } else {
                            bundle.putString("masonPayItFrom", "Message_Support_Upgrade_New");
                        }
                        ActivityUtils.getInstance().openPage(mContext, "Upgrade",bundle);
                    }
                });
            } else {
                btnUpgrade.setText(R.string.search_matches);
                btnUpgrade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> params = new HashMap<>();
                        params.put("Type", "Spark");
                        AnalyticsHelper.logEvent("Message_Support_Touch",params);
                        Bundle bundle = new Bundle();
                        // Opens the main page on its MATCH_RESET menu item.
                        bundle.putSerializable("extra_taeget_menu_item", MainMenuItemEnum.MATCH_RESET);
                        CorePageManager.getInstance().openPage(mContext, "Main", bundle);
                    }
                });
            }

            String body = mOPEMessage.getMsg().getBody();
            // An empty body leaves the text that the layout already has.
            if (!TextUtils.isEmpty(body)) {
                // In a regex replacement, "\\\n" is a backslash followed by a newline, and the
                // backslash escapes the newline, so "Hi<br/>there" becomes "Hi" and "there" on two
                // lines.
                body = body.replaceAll("<br/>", "\\\n");
                tvContent.setText(body);
            }
            if (!isSelf()) {
                tvContent.setTextColor(ViewUtils.getColor(R.color.white));
            } else {
                tvContent.setTextColor(ViewUtils.getColor(R.color.black));
            }
        }
        getBubbleView(mMessageHolder, context).addView(parent);
        showStatus(mMessageHolder, context);
    }


    @Override
    public String getSummary() {
        // Uses the same "<br/>" to newline conversion as showMessage, so the preview keeps the
        // line breaks.
        String body = mOPEMessage.getMsg().getBody();
        if (!TextUtils.isEmpty(body)) {
            body = body.replaceAll("<br/>", "\\\n");
            return body;
        }
        // An empty or null body gives an empty summary rather than null.
        return "";
    }

    private static int getNumLength(int i) {
        String s = String.valueOf(i);
        return s.length();
    }
}
