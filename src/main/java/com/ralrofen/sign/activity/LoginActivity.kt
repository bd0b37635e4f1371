/*
 * Signs in with email and password, together with the Firebase token kept in shared preferences.
 * Success and failure of both the sign-in and the reactivation request go through the same two
 * handlers. loginFailed dispatches on the server's error code. An inactive account can be
 * reactivated with the same credentials. A two-factor demand reveals the code field, and the next
 * tap sends the code. An expired password or a suspended account leads to screens of their own,
 * with the typed email passed along.
 */
package com.ralrofen.sign.activity

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.KEY_FIRE_BASE_TOKEN
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompSign
import com.ralrofen.common.router.CompSetting
import com.ralrofen.common.router.go
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.sign.R

/**
 * Email login. A disabled account is offered reactivation; a login the server wants confirmed
 * shows the two-factor code field, and the next tap sends the code.
 */
@Route(path = CompSign.Login.PATH)
class LoginActivity : BaseActivity() {

    private val etEmail by bind<EditText>(R.id.et_email)
    private val etPassword by bind<EditText>(R.id.et_password)
    /**
     * Hidden until the server asks for a two-factor code; its text is sent with every sign-in
     * anyway, so it stays empty until then.
     */
    private val etCode by bind<EditText>(R.id.etVerifyCode1)
    private val btnLogin by bind<Button>(R.id.btn_continue)
    private val forget by bind<TextView>(R.id.forget)

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView() {
        btnLogin.click {
            signIn()
        }
        forget.click {
            // Carries the typed email so the reset screen opens already filled in.
            go(CompSign.ForgotPassword.PATH) {
                withString(CompSign.ForgotPassword.KEY_EMAIL_INPUT, email())
            }
        }
    }

    /**
     * Trimmed once here, so login, reactivation and both follow-up screens all see the same
     * address.
     */
    private fun email() = etEmail.text.toString().trim()

    private fun signIn() {
        // The stored token defaults to an empty string when none has been saved. The code is read
        // from the field on every call, which is how a second tap after a two-factor demand
        // carries it.
        ApiService.api.signIn(email(), etPassword.text.toString(), SharedPreferenceUtil.get(KEY_FIRE_BASE_TOKEN, ""),
            "", etCode.text.toString().trim(), "")
            .compose(RxUtil.ioMain()).compose(withLoading())
            .subscribe(HttpResultSubscriber(this, { loginSuccess(it) }, { loginFailed(it) }))
    }

    private fun enableAccount() {
        // Sends the same password, email and token as the sign-in, and shares its handlers, so a
        // reactivated account is logged straight in.
        ApiService.api.enableAccount(etPassword.text.toString(), email(), SharedPreferenceUtil.get(KEY_FIRE_BASE_TOKEN, ""))
            .compose(RxUtil.ioMain()).compose(withLoading())
            .subscribe(HttpResultSubscriber(this, { loginSuccess(it) }, { loginFailed(it) }))
    }

    private fun loginSuccess(user: UserEntity) {
        AnalysisHelper.logEvent("Login_Successful", mapOf("from" to "email"))
        // The user is stored before navigating, so the main tab opens with the session already
        // set.
        UserManager.getInstance().setUser(user)
        // This screen is finished through the first callback passed to go; the second is left
        // empty.
        go("/main/mainTab", this, {
            finish()
        }, {
        })
    }

    private fun loginFailed(it: ApiException) {
        when (it.code) {
            // An inactive account gets a dialog, and confirming it calls enableAccount with the
            // credentials still in the fields.
            ErrorCode.ERROR_USER_INACTIVE.code -> CustomAlertDialog(this,
                string(com.ralrofen.common.R.string.login_title),
                string(com.ralrofen.common.R.string.reactive_dialog_tips_account),
                string(com.ralrofen.common.R.string.label_cancel),
                string(com.ralrofen.common.R.string.label_restore_reactive),
                cancelBtnColor = com.ralrofen.common.R.color.color_666666,
                confirmBtnColor = com.ralrofen.common.R.color.text_theme
            ) {
                enableAccount()
            }.show()
            ErrorCode.ERROR_NEED_VERIFY_TWO_FACTOR_CODE.code -> {
                // Revealing the field is all that happens here; the user types the code and taps
                // the button again, which calls signIn.
                etCode.visible()
                ToastUtils.textToast(it.message)
            }
            // The expired flag makes the reset screen show the expired-password tip above the
            // prefilled email.
            ErrorCode.ERROR_PASSWORD_EXPIRED.code -> go(CompSign.ForgotPassword.PATH) {
                withString(CompSign.ForgotPassword.KEY_EMAIL_INPUT, email())
                withBoolean(CompSign.ForgotPassword.KEY_IS_PASSWORD_EXPIRED, true)
            }
            ErrorCode.ERROR_ACCOUNT_SUSPENDED.code -> go("/account/suspended") {
                withString(CompSetting.SuspendFeedback.KEY_YOUR_EMAIL, email())
                // Tells the suspended screen it was opened from login.
                withString(CompSetting.SuspendFeedback.OPEN_FROM, "from_login")
            }
            else -> ToastUtils.textToast(it.message)
        }
    }
}
