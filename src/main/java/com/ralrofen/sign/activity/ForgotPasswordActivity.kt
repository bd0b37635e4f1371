/*
 * Requests a password-reset email for an address that can arrive prefilled from the login screen.
 * When opened with the expired flag, it first explains why a reset is needed. Sending shows a
 * toast and closes the screen on success; on failure it shows the error and stays open so the
 * address can be corrected.
 */
package com.ralrofen.sign.activity

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompSign
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.sign.R

/**
 * Asks the server to send a password reset to the given email; opened with an expired password
 * it says so first.
 */
@Route(path = CompSign.ForgotPassword.PATH)
class ForgotPasswordActivity : BaseActivity() {

    private val etEmail by bind<EditText>(R.id.et_email)
    private val tvTip by bind<TextView>(R.id.tvTip)
    private val btnSend by bind<Button>(R.id.btn_continue)

    override fun getLayoutId(): Int = R.layout.activity_forgot_password

    override fun initView() {
        etEmail.setText(intent.getStringExtra(CompSign.ForgotPassword.KEY_EMAIL_INPUT))
        // The flag defaults to false, so opening the screen without it shows no tip.
        if (intent.getBooleanExtra(CompSign.ForgotPassword.KEY_IS_PASSWORD_EXPIRED, false)) {
            // Reuses the message of the expired-password error code, so the wording matches what
            // the server's code stands for.
            tvTip.text = ErrorCode.ERROR_PASSWORD_EXPIRED.message
            tvTip.visible()
        }
        btnSend.click {
            // The address is trimmed so that stray spaces around a typed or pasted email are not
            // sent.
            ApiService.api.forgetPassword(etEmail.text.toString().trim())
                .compose(RxUtil.ioMain()).compose(withLoading())
                .subscribe(HttpResultSubscriber(this, {
                    ToastUtils.textToast(string(R.string.tips_reset_password_sent))
                    finish()
                }, {
                    // The screen stays open on failure, so the user can edit the address and tap
                    // again.
                    ToastUtils.textToast(it.message)
                }))
        }
    }
}
