/*
 * Shows a rating prompt with the app name, a message, and buttons to rate in the store, send
 * feedback, or close. initView looks up the views directly and this class handles their clicks.
 * setAppName and setContent let the caller override the layout's text after construction.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.utils.ActivityUtils;

/**
 * 评价弹窗
 */
@Deprecated
public class RateUsDialog extends Dialog implements View.OnClickListener, ActivityIntentConfig {

    private Context mContext;

    private TextView tv_app_name;
    private TextView tv_content;
    private Button btn_rate;
    private Button btn_advise;
    private FrameLayout fl_close;
    private TextView btnCancel;

    /**
     * constructor
     */
    public RateUsDialog(Context context) {
        super(context, R.style.MasonAppTheme_Dialog);
        mContext = context;
        initView();

    }



    /**
     * init view
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rate_us, null);
        setContentView(view);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        params.width = (int) (screenWidth * 0.8);

        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.bg_null);


        fl_close = (FrameLayout) findViewById(R.id.fl_close);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_rate = (Button) findViewById(R.id.btn_rate);
        btn_advise = (Button) findViewById(R.id.btn_advise);
        tv_app_name = (TextView) findViewById(R.id.tv_app_name);

        // The layout's name text gets a question mark appended. setAppName later replaces the
        // whole text with the given name plus one question mark.
        tv_app_name.setText(tv_app_name.getText()
                .toString()+"?");

        fl_close.setOnClickListener(this);
        btn_rate.setOnClickListener(this);
        btn_advise.setOnClickListener(this);

        // btnCancel may be absent from the layout, so it alone is null-checked; the other views
        // are assumed present.
        btnCancel = findViewById(R.id.btnCancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_close) {
            dismiss();
        } else if (id == R.id.btn_rate) {

            try {
                // Opens the store entry for this package through a market URI.
                // FLAG_ACTIVITY_NEW_TASK lets the activity start even when mContext is not an
                // activity.
                String url = "market://details?id=" + mContext.getPackageName();
                Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(localIntent);
                // dismiss runs only if startActivity succeeded. If it throws, for example when no
                // app handles the URI, the exception is swallowed and the dialog stays open.
                dismiss();
            } catch (Exception ex) {
            }
        } else if (id == R.id.btn_advise) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("isbelong_advice", true);
            // Opens the Feedback page with isbelong_advice set to true, then closes this dialog.
            ActivityUtils.getInstance().openPage(mContext, "Feedback", bundle);

            dismiss();
        } else if (id == R.id.btnCancel) {
            dismiss();
        }
    }

    /**
     * 设置app名字
     *
     * @param appName
     */
    public void setAppName(String appName) {
        tv_app_name.setText(appName+"?");
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }


}
