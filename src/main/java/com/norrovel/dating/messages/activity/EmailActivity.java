/*
 * Fetches one email with an asynchronous show_mail request and fills the title and body views from
 * the reply, under a toolbar showing the email summary string. Both request parameters are taken
 * unchanged from the launching intent's extras "email_id" and "is_receiver".
 */
package com.norrovel.dating.messages.activity;

import android.widget.TextView;

import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.messages.R;
import com.norrovel.dating.messages.bean.http.EmailBean;
import com.norrovel.dating.messages.http.HttpApiClient;

import retrofit2.Call;

/** An email message read in full ("email_id"; "is_receiver" is "1" when it was sent to me). */
@BindLayoutById(layoutId = "activity_email")
public class EmailActivity extends ToolbarActivity {
    @BindViewById
    private TextView tvMailTitle, tvMailBody;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.summary_email);
    }

    @Override
    protected void initUI() {
        // Only the success callback is overridden here, so on any other outcome this code leaves
        // the two text views as the layout set them.
        HttpApiClient.showMail(getIntent().getStringExtra("email_id"), getIntent().getStringExtra("is_receiver"))
                .enqueue(new CustomCallBack<EmailBean>() {
                    @Override
                    public void onSuccess(Call<EmailBean> call, EmailBean mail) {
                        tvMailTitle.setText(mail.getMail_title());
                        tvMailBody.setText(mail.getBody());
                    }
                });
    }
}
