/*
 * Collects an email, a topic and details. It checks only that details are not blank, then posts
 * everything in one request with the signed-in username and the key_open_from extra as source. The
 * email field appears when the caller sets the need-input flag or nobody is signed in. It is
 * prefilled from the caller's email extra, else from the user's own address. On success a dialog
 * that cannot be dismissed from outside confirms, and its OK closes the screen; on failure the
 * server message is toasted.
 */
package com.ralrofen.setting.activity

import android.widget.Button
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.data.entity.FeedbackEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.HttpParam
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompSetting
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.setting.R

/**
 * Write to support: a topic and the details, sent with my email (typed in when the opener asks for
 * it or nobody is signed in) and the screen it was opened from.
 */
@Route(path = "/setting/feedback")
class FeedbackActivity : BaseActivity() {

    private val email by bind<EditText>(R.id.your_email)
    private val topic by bind<EditText>(R.id.topic)
    private val details by bind<EditText>(R.id.details)
    private val send by bind<Button>(R.id.send)

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(string(R.string.feedback), com.ralrofen.common.R.color.text_theme)
        val user = UserManager.getInstance().user
        // A signed-in user without the flag gets the field hidden, but it still holds their email,
        // which postFeedback sends.
        email.visible(intent.getBooleanExtra(CompSetting.Feedback.KEY_NEED_INPUT_EMAIL, false) || user == null)
        // The caller's email extra wins over the user's address; with neither, the field stays
        // empty.
        email.setText(intent.getStringExtra(CompSetting.Feedback.KEY_FEEDBACK_EMAIL) ?: user?.email)
        send.click {
            // Only details are checked; an empty topic or email is sent as typed.
            if (details.text.isBlank()) {
                ToastUtils.textToast(R.string.tip_feedback_description_empty)
            } else {
                postFeedback()
            }
        }
    }

    private fun postFeedback() {
        // username is null when signed out, and source is null when the opener gave no extra.
        val param = HttpParam.valueOf(
            "email" to email.text.toString().trim(),
            "username" to UserManager.getInstance().user?.username,
            "subject" to topic.text.toString(),
            "content" to details.text.toString(),
            "source" to intent.getStringExtra(CompSetting.Feedback.KEY_OPEN_FROM)
        )
        ApiService.api.feedback(param)
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber<FeedbackEntity>(this, {
                // canceledOutSide is false, so only the OK button closes the dialog, and it
                // finishes this activity.
                CustomAlertDialog(
                    this,
                    string(R.string.feedback_success_title),
                    string(R.string.feedback_success_content),
                    rightText = string(R.string.label_ok),
                    canceledOutSide = false
                ) { finish() }.show()
            }, { ToastUtils.textToast(it.message) }))
    }
}
