/*
 * Drives a two-stage email check for the signed-in user. The screen first shows the current
 * address and a button that asks the server to mail a code. Once the server returns a key, it
 * switches to six-cell code entry with a two-minute resend countdown. Keystrokes arrive in one
 * EditText, are buffered in stringBuffer and mirrored into six TextViews, and the verify button is
 * enabled only while all six cells hold a character. That button then sends the address, key and
 * code; success posts VerifyEmailSuccessEvent, logs analytics, advances the forced-verification
 * step count when that flag is set, and closes the screen.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group

import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.event.ChangeEmailEvent
import com.ralrofen.common.event.VerifyEmailSuccessEvent
import com.ralrofen.common.manager.ForceVerifyManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 邮箱校验
 */
@Route(path = "/user/verifyEmail")
class VerifyEmailActivity : BaseActivity() {
    /**
     * Assigned in initCountTimer from initView; being lateinit, it throws if getVeryEmailCode or
     * onDestroy reach it before that assignment.
     */
    lateinit var countDownTimer: CountDownTimer


    //验证码倒计时改变状态
    var isGetCoding = false

    private val tvCurrentVerifyEmail by bind<TextView>(R.id.tvCurrentVerifyEmail)
    private val tvCurrentVerifyEmailTips by bind<TextView>(R.id.tvCurrentVerifyEmailTips)
    private val tvTip by bind<TextView>(R.id.tvTip)
    private val verifyCodeGroup by bind<Group>(R.id.verifyCodeGroup)
    private val tvResendCode by bind<TextView>(R.id.tvResendCode)
    /**
     * Receives raw input only; afterTextChanged moves its text into stringBuffer and clears it, so
     * between edits it stays empty and the six TextViews show the code.
     */
    private val editText by bind<EditText>(R.id.et_text)
    private val etVerifyCode1 by bind<TextView>(R.id.etVerifyCode1) //验证码
    private val etVerifyCode2 by bind<TextView>(R.id.etVerifyCode2)
    private val etVerifyCode3 by bind<TextView>(R.id.etVerifyCode3)
    private val etVerifyCode4 by bind<TextView>(R.id.etVerifyCode4)
    private val etVerifyCode5 by bind<TextView>(R.id.etVerifyCode5)
    private val etVerifyCode6 by bind<TextView>(R.id.etVerifyCode6)
    private val changEmail by bind<Button>(R.id.btnChangeEmail)
    private val contactUs by bind<TextView>(R.id.contact_us)
    private val rootLayout by bind<ConstraintLayout>(R.id.verify_email_root)

    /**
     * Holds the code typed so far, at most six characters; its length is both the number of filled
     * cells and the index of the next cell to fill.
     */
    private val stringBuffer: StringBuffer = StringBuffer()
    /**
     * The six cells in display order, added by initTextViewList; index 0..5 matches the
     * stringBuffer position, so the list must be filled before any input reaches the watchers.
     */
    private val textViewList = ArrayList<TextView>()

    /**
     * Snapshot of the user taken in updateInfo on each resume; requests read the email from here,
     * and a null user turns into the text "null" through the string templates.
     */
    var userInfo: UserEntity? = null

    /**
     * Empty until a code request succeeds; the verify button requests a code while this is empty
     * and submits the code once it is set, and a resend replaces it with the new key.
     */
    var verifyKey = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_verify_email
    }


    /**
     * System back follows the same rule as the toolbar arrow set up in initView, so the two checks
     * must change together.
     */
    override fun onBackPressed() {
        // 如果强制校验未完成
        if (UserManager.getInstance().user != null) {
            // Leaving is refused only when mandatoryVerificationFlag is 1 and at least one forced
            // step remains; with no user, or any other flag value, back proceeds normally.
            if (UserManager.getInstance().user!!.mandatoryVerificationFlag == 1 &&
                    ForceVerifyManager.getInstance().needForceVerifyStepCount > 0) {
                // 弹框提示不能返回
                ForceVerifyManager.getInstance().showForceVerifyTipDialog(this)
                return
            }
        }
        super.onBackPressed()
    }

    override fun initView() {
        // The toolbar arrow repeats the onBackPressed check but calls finish directly instead of
        // the default back handling.
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click {
            // 如果强制校验未完成
            if (UserManager.getInstance().user != null) {
                if (UserManager.getInstance().user!!.mandatoryVerificationFlag == 1 &&
                        ForceVerifyManager.getInstance().needForceVerifyStepCount > 0) {
                    // 弹框提示不能返回
                    ForceVerifyManager.getInstance().showForceVerifyTipDialog(this@VerifyEmailActivity)
                    return@click
                }
            }
            finish()
        }
        toolbar.center(getString(R.string.label_verify_email))
        // Order matters: textViewList must be filled before input can reach the watcher in
        // initEditText, and the timer must exist before getVeryEmailCode starts it.
        initContactUsView()
        initTextViewList()
        initEditText()
        initCountTimer()
        // Needed for onEvent to receive ChangeEmailEvent; paired with the unregister in onDestroy.
        EventBusHelper.register(this)
    }

    //初始化验证码输入框
    private fun initEditText() {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Appends only while fewer than six characters are buffered, so input after the
                // sixth is dropped by the clear below; if that clear re-enters this watcher, the
                // empty-text check keeps anything from being appended.
                if (editText.text?.isNotEmpty() == true && stringBuffer.length < 6) {
                    stringBuffer.append(editText.text)
                    // Handles a paste that overflows the buffer: with "1234" buffered, pasting
                    // "567890" gives ten characters, so the buffer and all cells are wiped and
                    // rebuilt from the first six pasted characters, "567890".
                    if (stringBuffer.length > 6) {
                        stringBuffer.delete(0, stringBuffer.length)
                        for (i in 0 until 6) {
                            textViewList[i].text = ""
                        }
                        stringBuffer.append(editText.text.take(6))
                    }
                    // Highlights the last filled cell, then redraws cells 0..length-1 from the
                    // buffer; cells past that length keep their old text, which is why the delete
                    // handler blanks the freed cell itself.
                    changeUnderLineColor(stringBuffer.length)
                    for (i in stringBuffer.indices) {
                        textViewList[i].text = stringBuffer[i].toString()
                    }
                }
                verifyBtnEnable()
                // Emptying the field makes each new keystroke arrive on its own and leaves the
                // buffer as the only copy of the code.
                editText.text.clear()
            }
        })
        // Backspace is handled here because the EditText is kept empty and has nothing of its own
        // to delete.
        editText.setOnKeyListener { v, keyCode, event ->
            var isHandle = false
            // Reacts to ACTION_DOWN only, so one press removes one character instead of one for
            // the down event and one for the up event.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (stringBuffer.isNotEmpty()) {
                    // Drops the last character and blanks the cell it occupied: with "123"
                    // buffered, the buffer becomes "12" and cell 2 is cleared. On an empty buffer
                    // nothing is removed, but the press is still consumed.
                    stringBuffer.delete(stringBuffer.length - 1, stringBuffer.length)
                    textViewList[stringBuffer.length].text = ""
                }
                changeUnderLineColor(stringBuffer.length)
                verifyBtnEnable()
                isHandle = true
            }
            isHandle
        }
    }

    /**
     * Selects one cell: the last filled one at index length-1 (length 3 selects cell 2). At length
     * 0 it selects cell 0 and leaves the other cells as they were.
     */
    private fun changeUnderLineColor(length: Int) {
        if (length > 0) {
            for (i in 0 until textViewList.size) {
                textViewList[i].isSelected = i == length - 1
            }
        } else {
            textViewList[0].isSelected = true
        }
    }


    private fun initTextViewList() {
        textViewList.add(etVerifyCode1)
        textViewList.add(etVerifyCode2)
        textViewList.add(etVerifyCode3)
        textViewList.add(etVerifyCode4)
        textViewList.add(etVerifyCode5)
        textViewList.add(etVerifyCode6)
    }


    private fun initCountTimer() {
        // Runs 120,000 ms with a tick every second; each tick keeps resend disabled and shows the
        // whole seconds left, e.g. 95,400 ms left shows "95s". onFinish re-enables resend with its
        // idle label.
        countDownTimer = object : CountDownTimer(2 * 60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvResendCode.isEnabled = false
                tvResendCode.text = String.format(string(R.string.resend_code_normal), "${millisUntilFinished / 1000}s")
            }

            override fun onFinish() {
                tvResendCode.isEnabled = true
                tvResendCode.text = string(R.string.resend_code_enable_normal)
            }
        }
    }

    //设置“contact us”的点击事件
    private fun initContactUsView() {
        // The clickable span covers only the trailing contact text: it starts at the full length
        // minus spanStr's length, so the tip text and the joining space stay plain.
        val spanStr = string(com.ralrofen.common.R.string.contact_us)
        val spannableString = SpannableString(string(com.ralrofen.common.R.string.dialog_no_receive_email_code_tips) + " " + spanStr)
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = color(this@VerifyEmailActivity, com.ralrofen.common.R.color.color_666666)
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                go("/setting/feedback")
            }

        }, spannableString.length - spanStr.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contactUs.text = spannableString
        // LinkMovementMethod routes touches to the ClickableSpan; the transparent highlight hides
        // the pressed background on the span.
        contactUs.movementMethod = LinkMovementMethod.getInstance()
        contactUs.highlightColor = Color.TRANSPARENT
    }

    private fun initCodeView() {
        etVerifyCode1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    etVerifyCode2.requestFocus()
                }
                verifyBtnEnable()
            }
        })
        etVerifyCode2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    etVerifyCode3.requestFocus()
                } else {
                    etVerifyCode1.requestFocus()
                }
                verifyBtnEnable()
            }
        })
        etVerifyCode3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    etVerifyCode4.requestFocus()
                } else {
                    etVerifyCode2.requestFocus()
                }
                verifyBtnEnable()
            }
        })
        etVerifyCode4.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    etVerifyCode5.requestFocus()
                } else {
                    etVerifyCode3.requestFocus()
                }
                verifyBtnEnable()
            }
        })
        etVerifyCode5.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    etVerifyCode6.requestFocus()
                } else {
                    etVerifyCode4.requestFocus()
                }
                verifyBtnEnable()
            }
        })
        etVerifyCode6.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    etVerifyCode5.requestFocus()
                }
                verifyBtnEnable()
            }
        })

        etVerifyCode1.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode1.text = ""
                true
            } else {
                false
            }
        }
        etVerifyCode2.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode2.text = ""
                true
            } else {
                false
            }
        }
        etVerifyCode3.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode3.text = ""
                true
            } else {
                false
            }
        }
        etVerifyCode4.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode4.text = ""
                true
            } else {
                false
            }
        }
        etVerifyCode5.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode5.text = ""
                true
            } else {
                false
            }
        }
        etVerifyCode6.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                etVerifyCode6.text = ""
                true
            } else {
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the shown email follows the user record current at that moment;
        // the click listeners are also set again, replacing the previous ones.
        updateInfo()
        initListener()
    }

    private fun updateInfo() {
        userInfo = UserManager.getInstance().user
        tvCurrentVerifyEmail.text = "${userInfo?.email}"
        // After a code has been requested, initTip owns tvTip's text, so the isGetCoding guard
        // keeps a resume from restoring the pre-request tip.
        if (!isGetCoding) tvTip.text = String.format(getString(R.string.verify_email_tip), getString(com.ralrofen.common.R.string.app_name))
    }


    private fun initListener() {
        findViewById<View>(R.id.btnVerifyEmail).click {
            // verifyKey also marks the stage: while it is empty the entry cells have not been
            // shown yet.
            if (TextUtils.isEmpty(verifyKey)) {//验证码还未生成
                getVeryEmailCode()
            } else {
                verifyEmail()
            }
        }

        findViewById<View>(R.id.tvResendCode).click {
            // A resend keeps the entry layout as it is and only refreshes the key and the
            // countdown.
            getVeryEmailCode(true)
        }
        changEmail.click {
            go("/setting/setting", this@VerifyEmailActivity) { }
        }
    }


    /**
     * Replaces the verify button's bottom constraint with a top link under the resend label, using
     * a 40-pixel margin, so it sits below the code cells. It then refreshes the enabled state,
     * which turns the button off while the cells are still empty.
     */
    internal fun setVerifyEmailConstraint() {
        val set = ConstraintSet()
        set.clone(rootLayout)
        set.clear(R.id.btnVerifyEmail, ConstraintSet.BOTTOM)
        set.connect(R.id.btnVerifyEmail, ConstraintSet.TOP, R.id.tvResendCode, ConstraintSet.BOTTOM, 40)
        set.applyTo(rootLayout)
        verifyBtnEnable()
    }

    private fun verifyBtnEnable() {
        // The button is enabled only while all six cells hold a character.
        findViewById<Button>(R.id.btnVerifyEmail).isEnabled = checkVerifyCodeFull()
    }

    private fun getVeryEmailCode(isResend: Boolean = false) {
        // The loading indicator shown here is dismissed by the trailing block passed to
        // HttpResultSubscriber.
        showLoading()
        ApiService.getApi()
                .getEmailVerifyCode("${userInfo?.email}")
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(
                        this,
                        { key ->
                            verifyKey = key.key
                            // Setting isGetCoding stops updateInfo from overwriting the tip that
                            // initTip writes.
                            isGetCoding = true
                            // Calling start again on resend begins a fresh two-minute window.
                            countDownTimer.start()
                            // 首次获取验证码时切换到输入验证码的界面
                            if (!isResend) {
                                // On the first success only, this shows the code cells, hides the
                                // current-address views and the change-email button, rewrites the
                                // tip, moves the verify button, and focuses the input field so
                                // typing fills the cells.
                                verifyCodeGroup.visibility = View.VISIBLE
                                tvCurrentVerifyEmail.visibility = View.GONE
                                tvCurrentVerifyEmailTips.visibility = View.GONE
                                changEmail.visibility = View.GONE
                                initTip()
                                setVerifyEmailConstraint()
                                editText.requestFocus()
                            }
                        },
                        { error ->
                            error.message?.let { message -> ToastUtils.textToast(message) }
                        }
                ) {
                    dismissLoading()
                })
    }

    internal fun initTip() {
        // Builds tvTip as the code-sent sentence carrying the user's address, then the
        // update-email label in the theme colour, then a closing period; onEvent reuses it after
        // an email change.
        val colorText = color(this@VerifyEmailActivity, com.ralrofen.common.R.color.text_theme)
        tvTip.buildSpannableString {
            addText(String.format(getString(R.string.verify_email_by_code), "${userInfo?.email}"), true)
            addText(string(R.string.label_verify_update_email), true) {
                config(colorText, true, false) {}
            }
            addText(".", false)
        }
    }

    private fun checkVerifyCodeFull(): Boolean {
        // Cells are only written in order from stringBuffer, so this check is true when six
        // characters are buffered.
        return etVerifyCode1.text.isNotEmpty() &&
                etVerifyCode2.text.isNotEmpty() &&
                etVerifyCode3.text.isNotEmpty() &&
                etVerifyCode4.text.isNotEmpty() &&
                etVerifyCode5.text.isNotEmpty() &&
                etVerifyCode6.text.isNotEmpty()
    }

    private fun verifyEmail() {
        // Repeats the button-enable rule in case the click arrives while a cell is empty.
        if (!checkVerifyCodeFull()) {
            ToastUtils.textToast(getString(R.string.tips_verify_code_request))
            return
        }
        val etVerifyCodeStr1 = etVerifyCode1.text
        val etVerifyCodeStr2 = etVerifyCode2.text
        val etVerifyCodeStr3 = etVerifyCode3.text
        val etVerifyCodeStr4 = etVerifyCode4.text
        val etVerifyCodeStr5 = etVerifyCode5.text
        val etVerifyCodeStr6 = etVerifyCode6.text
        // The code is the six cell texts joined left to right: cells 4, 0, 2, 7, 1, 9 give
        // "402719".
        val code = etVerifyCodeStr1.toString() + etVerifyCodeStr2.toString() + etVerifyCodeStr3.toString() +
                etVerifyCodeStr4.toString() + etVerifyCodeStr5.toString() + etVerifyCodeStr6.toString()
        showLoading()
        ApiService.getApi()
                .verifyEmail("${userInfo?.email}", verifyKey, code)
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber<BooleanEntity>(
                        this,
                        {
                            ToastUtils.textToast(getString(R.string.label_verify_email_success), level = ToastUtils.TOAST_LEVEL_SUCCESS)
                            // 发送邮箱验证成功事件
                            EventBusHelper.post(VerifyEmailSuccessEvent())
                            //邮箱验证埋点
                            val state = HashMap<String, String>()
                            state.put("State","Verified")
                            // The internal analytics event carries State=Verified; Firebase logs
                            // the same event name without parameters.
                            AnalysisHelper.logEvent("Verifications_Email_Verify", state)
                            FirebaseAnalytics.getInstance(this@VerifyEmailActivity).logEvent("Verifications_Email_Verify", null)

                            // Only a user under mandatory verification gets the local
                            // emailVerified flag set, the record saved, and the completed-step
                            // count raised by one; a null count stays null.
                            if (UserManager.getInstance().user != null) {
                                if (UserManager.getInstance().user!!.mandatoryVerificationFlag == 1) {
                                    UserManager.getInstance().user?.emailVerified = 1
                                    UserManager.getInstance().saveUser()
                                    ForceVerifyManager.getInstance().forceVerifyCompleteStep.value = ForceVerifyManager.getInstance().forceVerifyCompleteStep.value?.plus(1)
                                }
                            }

                            // Closes the screen after every successful verification, whether or
                            // not the forced flow applied.
                            finish()
                        },
                        { error ->
                            error.message?.let { message -> ToastUtils.textToast(message) }
                        }
                ) {
                    dismissLoading()
                })
    }

    /**
     * Delivered on the main thread; it redraws the tip and the address from the cached userInfo,
     * which updateInfo reloads on the next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeEmailEvent) {
        initTip()
        tvCurrentVerifyEmail.text = "${userInfo?.email}"
    }

    override fun onDestroy() {
        // Keeps pending ticks from touching views after destruction; together with unregister,
        // this undoes what initView set up.
        countDownTimer.cancel()
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

}
