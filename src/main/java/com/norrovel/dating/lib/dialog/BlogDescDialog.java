/*
 * Shows the member's current blog title and description from BlogBaseInfoManager. On Save it
 * checks that both trimmed fields are filled, sends them with RestClient.blogSetting, and on
 * success updates the local blog info, marks the user's blog as having a theme, posts a
 * MyBlogHeadEvent and closes with cancel. A failed request shows the server's error message and
 * leaves the dialog open, so the member can try again.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.event.MyBlogHeadEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.BlogBaseInfoManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import retrofit2.Call;

/**
 * Asks for the member's blog title and description (shown with the current ones) and saves them.
 * A save ends with cancel(), so the caller's cancel listener sees the stored values.
 */
public class BlogDescDialog extends Dialog {
    @BindViewById
    private EditText etBlogName;
    @BindViewById
    private EditText etBlogDesc;
    @BindViewById
    private TextView tvSave;

    public BlogDescDialog(Context context) {
        super(context, R.style.MasonAppTheme_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_desc_blog, null);
        setContentView(view);
        MasonViewUtils.getInstance(context).inject(this, view);
        // Prefilled from the stored values, so saving without changes sends them again.
        etBlogName.setText(BlogBaseInfoManager.getBlogInfo().getBlog_title());
        etBlogDesc.setText(BlogBaseInfoManager.getBlogInfo().getBlog_descr());
    }

    @OnClickEvent(ids = "tvSave")
    public void onSave(View v) {
        // Trimmed, so input made only of spaces counts as empty and is rejected below.
        final String name = etBlogName.getText().toString().trim();
        final String desc = etBlogDesc.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(desc)) {
            ToastUtils.textToast(App.getInstance(), R.string.blog_desc_requested);
            return;
        }
        // name and desc are final locals, so the callback uses the values that were sent, not what
        // the fields hold when the reply arrives.
        RestClient.blogSetting(name, desc).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean bean) {
                // Local state changes only after the server accepts the save, so an error leaves
                // the stored title and description as they were.
                BlogBaseInfoManager.notifyAllBlogInfo(name, desc);
                App.getUser_2().setBlogHasTheme();
                EventUtils.post(new MyBlogHeadEvent());
                cancel();
            }

            @Override
            public void onError(BaseBean bean) {
                ToastUtils.textToast(bean.getErrmsg());
            }
        });
    }
}
