package com.norrovel.dating.basic.settings.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.adapter.ScreenshotAdapter;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.LifeCycleHandler;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.LubanUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The "Feedback" page: a message to the support team on a topic (extra "feedback_topic", an index
 * of feedback_topics; the first, a suggestion, by default), with up to four screenshots. When the
 * opener asks for an email ("is_email_requested", from the sign-in troubles) or nobody is signed
 * in, the page also asks how to answer: an email and, if the sender likes, a phone number. After
 * sending it closes with RESULT_OK (Settings then thanks the member; other openers get the thanks
 * here).
 */
@BindLayoutById(layoutId = "activity_feedback")
public class FeedbackActivity extends ToolbarActivity {
    private static final int REQUEST_PICK_PHOTO = 9012;
    private static final int MAX_PHOTOS = 4;

    @BindViewById
    private RadioGroup rgFeedbackTopic;
    @BindViewById
    private View lnlFeedbackContact;
    @BindViewById
    private EditText etFeedbackEmail;
    @BindViewById
    private EditText etFeedbackPhone;
    @BindViewById
    private EditText etFeedbackMessage;
    @BindViewById
    private GridView gvFeedbackPhotos;

    private final List<Bitmap> pictures = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private ScreenshotAdapter photoAdapter;
    private boolean emailRequested;
    private String[] topics;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_feedback_title);
    }

    @Override
    protected void initUI() {
        topics = getResources().getStringArray(R.array.feedback_topics);
        int topic = getIntent().getIntExtra("feedback_topic", 0);
        for (int i = 0; i < topics.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(topics[i]);
            rgFeedbackTopic.addView(button);
            if (i == topic) {
                button.setChecked(true);
            }
        }
        emailRequested = getIntent().getBooleanExtra("is_email_requested", false) || App.getUser_2() == null;
        lnlFeedbackContact.setVisibility(emailRequested ? View.VISIBLE : View.GONE);
        photoAdapter = new ScreenshotAdapter(mContext, pictures, files, MAX_PHOTOS, new ScreenshotAdapter.onClickItemListener() {
            @Override
            public void onClickExtend() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Coming back from the picker is no return from the background: no lock page.
                LifeCycleHandler.setAllowShowLockPage(false);
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }
        });
        gvFeedbackPhotos.setAdapter(photoAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_PHOTO) {
            return;
        }
        LifeCycleHandler.setAllowShowLockPage(true);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picture is shown from the compressed copy, which is also the file that is sent.
        LubanUtils.compress(data.getData(), mContext, new LubanUtils.LubanInter() {
            @Override
            public void getlubanFile(File file) {
                if (file != null) {
                    pictures.add(BitmapFactory.decodeFile(file.getPath()));
                    files.add(file);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClickEvent(ids = {"btnFeedbackSend"})
    public void onSendClick(View v) {
        String message = etFeedbackMessage.getText().toString().trim();
        if (message.isEmpty()) {
            ToastUtils.textToast(mContext, getString(R.string.tips_feedback_message_empty));
            return;
        }
        View checked = rgFeedbackTopic.findViewById(rgFeedbackTopic.getCheckedRadioButtonId());
        String subject = topics[checked == null ? 0 : rgFeedbackTopic.indexOfChild(checked)];
        String email = emailRequested ? etFeedbackEmail.getText().toString().trim() : null;
        String phone = emailRequested ? etFeedbackPhone.getText().toString().trim() : null;
        final CustomProgressDialog progressDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        progressDialog.show();
        RestClient.feedbackSuggestion(email, subject, message, files, phone).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call<BaseBean> call, BaseBean result) {
                if (getCallingActivity() == null) {
                    ToastUtils.textToast(mContext, getString(R.string.tips_feedback_success), ToastUtils.TOAST_LEVEL_SUCCESS);
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(BaseBean result) {
                ToastUtils.textToast(mContext, result.getErrmsg());
            }

            @Override
            public void onFinish(Call<BaseBean> call) {
                super.onFinish(call);
                progressDialog.cancel();
            }
        });
    }
}
