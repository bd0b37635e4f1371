/*
 * Third registration step that collects a username, email and password. Each field's watcher
 * copies its text into a field of this class (name and email trimmed, password as typed) and
 * recomputes whether Next is enabled. Touch listeners log an analytics event when an unfocused
 * field is pressed. Pressing Next runs a chain: a local name-versus-email check, a server username
 * check, a local email format check, then a server email check. Each passing step writes into
 * registerParamViewMode's signUpParamsMap, and only the last one adds the password and posts a
 * RegisterNextEvent.
 */
package com.ralrofen.sign.design

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import com.ralrofen.common.R
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.extend.EmojiInputFilter
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.hideInputWhenTouchOtherView
import com.ralrofen.libs.extend.intResFromFragment
import com.ralrofen.libs.extend.intResFromView
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.sign.R as SignR

//注册第三步：填写用户名、邮箱和密码
class RegisterThreeFragment(private val defaultEmail: String? = null) : RegisterDesignFragment() {

    private val nameText: EditText by bind(SignR.id.edit_name)
    private val emailText: EditText by bind(SignR.id.edit_email)
    private val passwordText: EditText by bind(SignR.id.edit_password)
    private val clearEmail: ImageView by bind(SignR.id.iv_clear)
    private val clearUsername: ImageView by bind(SignR.id.username_clear)
    private val clearPassword: ImageView by bind(SignR.id.iv_clear_password)//清空密码
    private val ivSee: ImageView by bind(SignR.id.iv_see)//显示密码
    private val next: Button by bind(SignR.id.next)
    private val scInfo: ScrollView by bind(SignR.id.sc_info)
    private var openFrom: String? = null
    /**
     * Mirrors of the three inputs, kept current by the text watchers and read by nextEnable and
     * the Next check chain.
     */
    private var name: String = ""
    private var password: String = ""
    private var email: String = ""

    override fun getLayoutResId(): Int {
        return SignR.layout.frg_register_design_three
    }

    override fun initView(root: View) {
        arguments?.let {
            openFrom = it.getString("Key_Page_Open_From")
        }

        /**
         *  输入（名字/邮箱/密码）开始编辑：主要记录*_Page_Open埋点，表明开始编辑
         *
         *  输入（名字/邮箱/密码）：主要检测Next按钮是否可操作
         *
         *  Next 按钮：检测输入合法性，显示对应UI，并请求当前的name/email/password
         *
         *  注意：输入合法性检测：仅：
         *          name的长度[3-register_user_name_limit]
         *          email合法性检测，email!=>name
         *          password长度[min_password_length-register_password_limit]
         * */
        val blankFilter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source.isBlank()) "" else null
        }

        //next
        next.click {
            // Disabled before the chain starts, so a second tap cannot start another request while
            // one runs. Nothing in the chain turns it back on; only nextEnable does, and that runs
            // from the text watchers, so the user must edit a field first.
            next.isEnabled = false
            checkName()
        }

        //clear email
        clearEmail.click {
            emailText.text.clear()
        }

        //clear name
        clearUsername.click {
            nameText.text.clear()
        }
        //see
        ivSee.click {
            // The selected state records whether the password is currently shown in plain text.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                //显示
                passwordText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                passwordText.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Moves the cursor to the end after the display mode changes; an empty field is
            // skipped.
            val pwd = passwordText.text.toString()
            if (!TextUtils.isEmpty(pwd)) passwordText.setSelection(pwd.length)
        }
        //clear password
        clearPassword.click {
            passwordText.text.clear()
        }
        nameText.intResFromView(R.integer.register_user_name_limit)
        // Logging only on ACTION_DOWN while the field has no focus records one event per entry
        // into the field, not one per tap. Returning false leaves the event unconsumed, so the
        // field still takes focus.
        nameText.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (!v.hasFocus())
                    AnalysisHelper.logEvent("Register_3_Username_Page_Open")
            }
            false
        }
        nameText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Decides on the trimmed text, so a field that holds only spaces counts as empty
                // and hides the clear icon.
                if (TextUtils.isEmpty(s?.trim().toString())) {
                    clearUsername.gone()
                } else {
                    clearUsername.visible()
                }
                name = s?.trim().toString()
                nextEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // blankFilter returns "" for a blank insertion, which drops it, and null to keep the
        // input. For example, typing a single space is discarded, but pasting "a b" is kept. The
        // LengthFilter caps the name at the same resource limit that nextEnable uses as its upper
        // bound.
        nameText.filters = arrayOf(
            blankFilter,
            EmojiInputFilter(),
            InputFilter.LengthFilter(nameText.intResFromView(R.integer.register_user_name_limit))
        )

        emailText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        emailText.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (!v.hasFocus())
                    AnalysisHelper.logEvent("SignUp_3_Email_Page_Open")
            }
            false
        }
        emailText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // Unlike the name watcher, this checks the untrimmed text to decide whether the
                // clear icon shows.
                val notEmpty = TextUtils.isEmpty(s.toString())
                if (notEmpty) {
                    clearEmail.gone()
                } else {
                    clearEmail.visible()
                }
                email = s?.trim().toString()
                nextEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Appended after the watcher is registered, so the watcher fires, fills email and runs
        // nextEnable. It is also appended before the filters are installed, so the preset text
        // does not pass through them.
        defaultEmail?.let {
            emailText.editableText.append(it)
        }
        emailText.filters = arrayOf(blankFilter, EmojiInputFilter())
        passwordText.transformationMethod = PasswordTransformationMethod.getInstance()
        //Password
        passwordText.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (!v.hasFocus())
                    AnalysisHelper.logEvent("SignUp_3_Password_Page_Open")
            }
            false
        }
        // Same rule as blankFilter: blank insertions are dropped and all other input is kept.
        val blankPFilter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source.isBlank()) "" else null
        }
        val maxPasswordLength = passwordText.intResFromView(R.integer.register_password_limit)
        passwordText.filters =
            arrayOf(
                blankPFilter,
                EmojiInputFilter(),
                InputFilter.LengthFilter(maxPasswordLength)
            )
        passwordText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearPassword.gone()
                    ivSee.gone()
                } else {
                    ivSee.visible(true)
                    clearPassword.visible(true)
                }
                // Stored untrimmed, unlike name and email, so its length counts every character
                // typed.
                password = s.toString()
                nextEnable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Returning false leaves the touch unconsumed after hideInputWhenTouchOtherView is called
        // with the three inputs.
        root.setOnTouchListener { v, event ->
            hideInputWhenTouchOtherView(requireActivity(), event, mutableListOf(nameText, emailText, passwordText))
            false
        }
        scInfo.setOnTouchListener { v, event ->
            hideInputWhenTouchOtherView(requireActivity(), event, mutableListOf(nameText, emailText, passwordText))
            false
        }
    }

    /**
     * Next is enabled only when three conditions all hold. The name needs at least 3 characters,
     * so "ab" fails. The email must match Patterns.EMAIL_ADDRESS. The password length must lie
     * within min_password_length and register_password_limit, both ends inclusive.
     */
    private fun nextEnable() {
        val maxNameLimit = intResFromFragment(R.integer.register_user_name_limit)
        next.isEnabled = name.length in 3..maxNameLimit && isValidEmail(email) &&
                password.length >= intResFromFragment(R.integer.min_password_length)
                && password.length <= intResFromFragment(R.integer.register_password_limit)

    }

    private fun checkNameEnable(): Boolean {
        return false
    }

    private fun checkName() {
        if (email.split("@")[0] == name) {
            ToastUtils.textToast(R.string.username_diff_name.string())
            next.isEnabled = false
            return
        }
        // Both the success and the error callback call dismissLoading.
        showLoading()
        //check name valid
        ApiService.api.checkUsername(name)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                dismissLoading()
                // A false result shows the generic unknown-error toast and stops the chain,
                // leaving Next disabled.
                if (it.result) {
                    //校验ok
                    registerParamViewMode!!.signUpParamsMap["user[username]"] = name
                    // The non-null assertion above throws if registerParamViewMode is null. The
                    // email passed here is the field's current trimmed value.
                    checkEmail(email)
                } else {
                    ToastUtils.textToast(ErrorCode.UNKNOWN.message)
                }
            }, {
                ToastUtils.textToast(it.message)
                AnalysisHelper.logEvent("Register_Third_Nickname_Continue_Touch",  mapOf("Result" to "Error", "Type" to "UserName"))
                dismissLoading()
            }))
    }

    private fun checkEmail(email: String) {
        // Empty and badly formed emails both leave Next disabled, but only the badly formed case
        // logs an analytics event.
        if (email.isEmpty()) {
            //空不处理
            next.isEnabled = false
        } else if (!isValidEmail(email)) {
            //邮箱不合法
            next.isEnabled = false

            AnalysisHelper.logEvent("Register_Email_Continue_Touch", mapOf("Result" to "Error"))
        } else {
            //校验是否存在
            checkEmailNet(email)
        }
    }

    private fun checkEmailNet(email: String) {
        //check email available
        showLoading()
        ApiService.api.checkEmail(email)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                // The password is written only here, after both server checks pass, using its
                // value at the time the response arrives.
                if (it.result) {
                    //邮箱可用
                    registerParamViewMode!!.signUpParamsMap["user[email]"] = email
                    //password
                    registerParamViewMode!!.signUpParamsMap["user[password]"] = password
                    EventBusHelper.post(RegisterNextEvent())
                } else {
                    //不可用
                    showError(ErrorCode.UNKNOWN.message)

                    AnalysisHelper.logEvent("Register_Email_Continue_Touch", mapOf("Result" to "Error"))

                }
                // Runs after either branch, so loading is dismissed whether or not the email was
                // accepted.
                dismissLoading()
            }, {
                showError(it.message)
                AnalysisHelper.logEvent("Register_Email_Continue_Touch", mapOf("Result" to "Error"))

                dismissLoading()
            }))
    }

    //显示错误提示，为空时显示未知错误
    private fun showError(error: String?) {
        // A null or empty message falls back to the unknown-error text by calling itself once.
        // Otherwise the message is toasted and Next is disabled.
        if (error.isNullOrEmpty()) {
            showError(ErrorCode.UNKNOWN.message)
        } else {
            ToastUtils.textToast(error)
            next.isEnabled = false
        }
    }

    private fun isValidEmail(target: CharSequence?): Boolean {
        return if (target == null) {
            false
        } else {
            // Null returns false. Any other input must match Patterns.EMAIL_ADDRESS in full,
            // because matches() checks the whole sequence, not a substring.
            android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
