/*
 * Collects the email address for the registration flow. Next is enabled only while the text
 * matches Android's email pattern. Tapping it checks the address locally again, then asks the
 * server. A positive server result stores the address in the shared register view model and posts
 * it on the event bus. Each tap with non-empty text logs an analytics result, and failures show a
 * toast and disable Next until the text is edited again.
 */
package com.ralrofen.sign.fragment

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.R as CommonR
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.hiddenInputMethod
import com.ralrofen.libs.extend.hideInputWhenTouchOtherView
import com.ralrofen.libs.extend.showSoftInput
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.widget.EmailAutoCompleteTextView
import com.ralrofen.sign.R
import com.ralrofen.sign.activity.TempParamEvent

/**
 * defaultEmail, when given, is typed into the field on setup.
 */
class RegisterEmailFragment(private val defaultEmail: String? = null): BaseRegisterFragment() {
    /**
     * Read from the arguments in initView and sent with the page-open event; a null value is
     * logged as the text "null".
     */
    private var openFrom: String? = null
    private val emailInput: EmailAutoCompleteTextView by bind(R.id.et_email)
    private val clear: ImageView by bind(R.id.iv_clear)
    private val next: Button by bind(R.id.next)
    private val slogan: ImageView by bind( R.id.slogon)
    override fun getLayoutResId(): Int {
        return R.layout.frg_register_email
    }

    override fun initView(root: View) {
        arguments?.let {
            openFrom = it.getString("Key_Page_Open_From")
        }
        // Drops input that consists only of whitespace
        val emailFilter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source.isBlank()) {
                ""
            }else{
                null
            }
        }
        // Returning "" rejects the inserted text and null keeps it. So typing a lone space is
        // dropped, but pasting "a b" is kept. A deletion's empty source is replaced by "", so
        // deleting still works.
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        emailInput.setHint(CommonR.string.label_email_address)
        emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    gone(clear)
                } else {
                    visible(clear)
                }
                // Re-evaluated on every edit, so Next turns back on after an error once the text
                // is valid.
                next.isEnabled = isValidEmail(s)

            }

        })
        // The watcher is already attached, so this append also sets the clear icon and Next. The
        // filter is installed afterwards, so the prefilled text is not filtered.
        defaultEmail?.let {
            emailInput.editableText.append(it)
        }
        emailInput.filters = arrayOf(emailFilter)
        next.click{
            hiddenInputMethod()
            // Pasted text may still carry outer spaces, which are trimmed here.
            checkEmail(emailInput.text.toString().trim())
        }
        clear.click{
            emailInput.setText("")
        }
        if (boolean(CommonR.bool.register_email_show_slogan)) {
            visible(slogan)
        }
        root.setOnTouchListener(
            View.OnTouchListener { v, event ->
                hideInputWhenTouchOtherView(requireActivity(),event, mutableListOf(emailInput))
                // Returning false leaves the touch to other handlers.
                false
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this page logs another open.
        AnalysisHelper.logEvent("Register_Email_Page_Open", mapOf("Key_Page_From" to openFrom.toString()))
        showSoftInput(emailInput)
    }

    private fun checkEmail(email: String){

        // Empty input only disables Next and logs nothing.
        if(email.isEmpty()){
            next.isEnabled = false
            return
        }
        if (!isValidEmail(email)) {
            next.isEnabled = false
            AnalysisHelper.logEvent("Register_Email_Continue_Touch", mapOf("Result" to "Error"))
        } else {
            checkEmailNet(email)
        }
    }

    private fun checkEmailNet(email: String) {
        ApiService.api.checkEmail(email)
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, { booleanEntity: BooleanEntity ->

                if (booleanEntity.result) {
                    registerParamViewMode.apply {
                        registerParam.value = Pair("user[email]", email)
                        EventBusHelper.post(TempParamEvent("user[email]", email))
                        (registerEmailParam as MutableLiveData<String>).value = email.split("@")[0]
                        registerNext.value = this@RegisterEmailFragment::class.java.name
                    }
                    AnalysisHelper.logEvent("Register_Email_Continue_Touch", mapOf("Result" to "Successful"))
                } else {
                    // A false result carries no message, so the generic unknown-error text is
                    // shown.
                    showError(ErrorCode.UNKNOWN.message)
                    AnalysisHelper.logEvent("Register_Email_Continue_Touch", mapOf("Result" to "Error"))

                }
            }
                , { throwable: ApiException ->
                    showError(throwable.message, !throwable.isNetError())
                    AnalysisHelper.logEvent("Register_Email_Continue_Touch", mapOf("Result" to "Error"))
                }))

    }

    /**
     * Error toasts last 4 when needLongTime is true, otherwise 2. Network errors pass false, other
     * API errors true. An empty message falls back to the unknown-error text.
     */
    private fun showError(error: String?, needLongTime: Boolean = false){
        if (error.isNullOrEmpty()){
            showError(ErrorCode.UNKNOWN.message, false)
        }else {
            ToastUtils.textToast(error, duration = if (needLongTime) 4 else 2)
            next.isEnabled = false
        }
    }

    /**
     * Null counts as invalid.
     */
    private fun isValidEmail(target: CharSequence?): Boolean {
        return if (target == null) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
