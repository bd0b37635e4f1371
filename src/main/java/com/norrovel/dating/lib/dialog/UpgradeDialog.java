/*
 * Builds an upgrade prompt whose title, subtitle and body come from the caller, with one button
 * that starts the upgrade flow and four views that open a privileges page. The caller's logEvent
 * tag is shared by the flows: it is logged when the dialog is shown, suffixed with "_ENTER" on
 * upgrade, and passed to the privileges page as its origin. Each tap handler ignores rapid repeat
 * taps, logs its analytics events and then cancels the dialog. A half-price label appears only
 * when the current user's profile status allows a discount.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.IntentUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

public class UpgradeDialog extends Dialog {
    @BindViewById
    private TextView tv_title;
    @BindViewById
    private TextView tv_subtitle;
    @BindViewById
    private TextView tv_content;
    @BindViewById
    private Button bt_upgrade;
    @BindViewById
    private Button bt_view_all;
    @BindViewById
    private ImageView iv_chat;
    @BindViewById
    private ImageView iv_more;
    @BindViewById
    private ImageView iv_view;

    @BindViewById
    private TextView tv_half_price;

    /**
     * Kept so show() can log the impression under the caller's tag after construction.
     */
    private String logEvent;


    public UpgradeDialog(final Context context, String title, String subtitle, String content,final String logEvent,final String paymentBannerIndex) {
        super(context, R.style.popup_dialog2);
        this.logEvent = logEvent;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null);
        // The annotated fields are read from here on, so they depend on this inject call having
        // filled them from the inflated view.
        MasonViewUtils.getInstance(context).inject(this,view);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Window width is the screen width less twice dpToPx(15); if that returns 45 on a 1080 px
        // screen, the width is 990 px.
        params.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(15)*2;
        window.setAttributes(params);
        tv_title.setText(title);
        tv_subtitle.setText(subtitle);
        tv_content.setText(content);
        bt_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastClick reports as too soon after the previous one is dropped, so
                // the upgrade page is not opened twice.
                if (ViewUtils.isFastClick()){
                    return;
                }
                // With logEvent "X" the events logged are "X_ENTER" and then the fixed upgrade
                // event.
                IntentUtils.goToUpgrade(context,logEvent,paymentBannerIndex);
                AnalyticsHelper.logEvent(logEvent+"_ENTER");
                AnalyticsHelper.logEvent("Rights_Get More_Privilege_Upgrade");
                // cancel() rather than dismiss(), so any cancel listener set on the dialog also
                // runs.
                cancel();
            }
        });
        View.OnClickListener on_more = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()){
                    return;
                }
                AnalyticsHelper.logEvent("Rights_Get More_Privilege_See All");
                // Users whose last_payway is not 2 and who are not golden go to
                // AuthorityForNoPurchaseActivity; all others go to AuthorityDisplayActivity; both
                // receive logEvent under AUTHORITY_PAY_FROM.
                if(App.getUser_2().getComplete_profile_info().getStatus().getLast_payway() != 2&&!App.getUser_2().isGolden()){
                    Bundle bundle=new Bundle();
                    bundle.putString("AUTHORITY_PAY_FROM",logEvent);
                    ActivityUtils.getInstance().openPage(context, "AuthorityForNoPurchaseActivity",bundle);
                }else {
                    Bundle bundle=new Bundle();
                    bundle.putString("AUTHORITY_PAY_FROM",logEvent);
                    ActivityUtils.getInstance().openPage(context, "AuthorityDisplayActivity",bundle);
                }

                cancel();
            }
        };

        // The chat, more and view icons and the view-all button all share one handler, so they
        // lead to the same page.
        iv_chat.setOnClickListener(on_more);
        iv_more.setOnClickListener(on_more);
        iv_view.setOnClickListener(on_more);
        bt_view_all.setOnClickListener(on_more);
        bt_view_all.setAllCaps(true);
        bt_view_all.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Shown only when can_discount equals exactly 1; any other value hides it without
        // reserving space.
        tv_half_price.setVisibility(App.getUser_2().getComplete_profile_info().getStatus().getCan_discount()==1 ? View.VISIBLE : View.GONE);
        tv_half_price.setAllCaps(true);


    }


    @Override
    public void show() {
        super.show();
        // The caller's tag is logged only when non-empty, while the generic show event is logged
        // on every show.
        if(!TextUtils.isEmpty(logEvent)){
            AnalyticsHelper.logEvent(logEvent);
        }
        AnalyticsHelper.logEvent("Rights_Get More_Privilege_Show");
    }

}
