/*
 * Shows a three-field product feedback form and posts the combined text through the feedback API.
 * Leaving by the toolbar back icon or by system back logs an ignore event and adds one to the
 * stored ignore count. Submitting logs a submit event. Both paths store a timestamp and a submit
 * flag in shared preferences. The event name comes from getEvent and the open_from extra, and the
 * touch handlers let long, focused fields scroll inside themselves.
 */
package com.ralrofen.common.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.activity.addCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.R
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.entity.FeedbackEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.helper.HttpParam
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import java.util.Locale

@Route(path = "/common/optimizeProduct")
class RateTheProductActivity : BaseActivity() {

    private val yourOption: EditText by bind(R.id.your_option)
    private val advantages: EditText by bind(R.id.advantages)
    private val disadvantages: EditText by bind(R.id.disadvantages)
    private val submit: Button by bind(R.id.bu_submit)

    /**
     * Read from the open_from extra in initView; a null or unrecognised value makes getEvent
     * return an empty event name.
     */
    private var openFrom: String? = null

    /**
     * 未点击提交就关闭页面的次数
     * 点击 返回 按钮、按手机返回键时保存 clickIgnoreCount +1
     */
    private var clickIgnoreCount: Int = SharedPreferenceUtil.get("KEY_CLICK_IGNORE_COUNT", 0)

    override fun getLayoutId(): Int = R.layout.activity_rate_the_product

    override fun initView() {
        // Does the same steps as the back-press callback below, so both exits count as ignoring
        // the form; the count written is the value read at construction plus one.
        toolbar.left(R.drawable.icon_back).click {
            finish()
            AnalysisHelper.logEvent(getEvent())
            SharedPreferenceUtil.put("KEY_CLICK_IGNORE_COUNT", clickIgnoreCount + 1)
            SharedPreferenceUtil.put("KEY_SHOW_COMMENT_FEEDBACK_TIME", System.currentTimeMillis())
            SharedPreferenceUtil.put("KEY_CLICK_SUBMIT", false)
        }
        toolbar.center(string(R.string.optimize_product_dialog_title))

        // Both watchers run the same check, so submit is enabled only while opinion and advantages
        // both hold non-whitespace text; disadvantages is optional and has no watcher.
        yourOption.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                submit.isEnabled = !yourOption.text.isNullOrBlank() && !advantages.text.isNullOrBlank()
            }
        })
        advantages.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                submit.isEnabled = !yourOption.text.isNullOrBlank() && !advantages.text.isNullOrBlank()
            }
        })

        // KEY_CLICK_SUBMIT is set true here right away, before the request answers, and again in
        // the success callback.
        submit.click {
            AnalysisHelper.logEvent(getEvent(false))
            postFeedback()
            SharedPreferenceUtil.put("KEY_SHOW_COMMENT_FEEDBACK_TIME", System.currentTimeMillis())
            SharedPreferenceUtil.put("KEY_CLICK_SUBMIT", true)
        }

        openFrom = intent.getStringExtra("open_from")

        onBackPressedDispatcher.addCallback(this) {
            finish()
            AnalysisHelper.logEvent(getEvent())
            SharedPreferenceUtil.put("KEY_CLICK_IGNORE_COUNT", clickIgnoreCount + 1)
            SharedPreferenceUtil.put("KEY_SHOW_COMMENT_FEEDBACK_TIME", System.currentTimeMillis())
            SharedPreferenceUtil.put("KEY_CLICK_SUBMIT", false)
        }

        yourOption.setOnTouchListener { v, event -> onTouch(v, event, yourOption) }
        advantages.setOnTouchListener { v, event -> onTouch(v, event, advantages) }
        disadvantages.setOnTouchListener { v, event -> onTouch(v, event, disadvantages) }
    }

    /**
     * While the field can scroll, the parent is told not to intercept the gesture, and that
     * request is cleared on ACTION_UP so later touches scroll the page again. Returning false
     * leaves cursor and selection handling to the EditText.
     */
    private fun onTouch(v: View, event: MotionEvent, edit: EditText): Boolean {
        if (v.id == edit.id) {
            if (canScroll(edit)) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }

    /**
     * For example, 8 lines with maxLines 5 and focus gives true, while 3 lines or an unfocused
     * field gives false.
     */
    private fun canScroll(editText: EditText): Boolean {
        if (editText.lineCount > editText.maxLines) {
            return editText.hasFocus()
        }
        return false
    }

    /**
     * Email and username are null when no user is stored. On success the first callback sets the
     * submit flag and closes the page; the second shows the failure toast and leaves the form
     * open.
     */
    private fun postFeedback() {
        val email = UserManager.getInstance().user?.email
        val username = UserManager.getInstance().user?.username
        val subject = TypeConfig.getInstance().typeFeedback.getValueByKey(256)
        val content = getContent()
        val param = HttpParam.valueOf(
            "email" to email,
            "username" to username,
            "subject" to subject,
            "content" to content
        )
        ApiService.getApi().feedback(param)
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber<FeedbackEntity>(this,
                { SharedPreferenceUtil.put("KEY_CLICK_SUBMIT", true);finish() },
                { ToastUtils.textToast(string(R.string.optimize_product_fail_tips)) })
            )
    }

    /**
     * Each non-blank field becomes an upper-cased label, a colon, a space and its text, joined by
     * single spaces; blank fields are dropped. For example, opinion "slow", advantages "fast" and
     * an empty disadvantages field give "OPINION MATTER: slow", then a space, the upper-cased
     * advantages title and ": fast".
     */
    private fun getContent(): String {
        val sb = StringBuilder()
        if (!yourOption.text.isNullOrBlank()) {
            sb.append("Opinion Matter".uppercase(Locale.getDefault())).append(':')
                .append(' ').append(yourOption.text)
        }
        if (!advantages.text.isNullOrBlank()) {
            sb.append(' ')
            sb.append(string(R.string.optimize_advantages_title).uppercase(Locale.getDefault()))
                .append(':').append(' ').append(advantages.text)
        }
        if (!disadvantages.text.isNullOrBlank()) {
            sb.append(' ')
            sb.append(string(R.string.optimize_disadvantages_title).uppercase(Locale.getDefault()))
                .append(':').append(' ').append(disadvantages.text)
        }
        return sb.toString()
    }

    /**
     * The open-app and moment cases split on the user's gold flag, with no stored user counting as
     * not gold, while the contact case always uses the Gold names.
     */
    private fun getEvent(isIgnore: Boolean = true): String {
        return when (openFrom) {
            "open_from_open_app" -> {
                val isGold = UserManager.getInstance().user?.isGold ?: false
                if (isIgnore) {
                    if (isGold) "OpenApp_Advice_Ignore_Gold" else "OpenApp_Advice_Ignore_Gust"
                } else {
                    if (isGold) "OpenApp_Advice_Submit_Gold" else "OpenApp_Advice_Submit_Gust"
                }
            }
            "open_from_moment" -> {
                val isGold = UserManager.getInstance().user?.isGold ?: false
                if (isIgnore) {
                    if (isGold) "Moment_Advice_Ignore_Gold" else "Moment_Advice_Ignore_Gust"
                } else {
                    if (isGold) "Moment_Advice_Submit_Gold" else "Moment_Advice_Submit_Gust"
                }
            }
            "open_from_contact" -> {
                if (isIgnore) "Contacts_Advice_Ignore_Gold" else "Contacts_Advice_Submit_Gold"
            }
            else -> ""
        }
    }
}
