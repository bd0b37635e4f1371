/*
 * Screen for changing the account's username, with the user's current password required first.
 * initView sets up the toolbar and its disabled Save button, reads the current name from the
 * launching intent, and wires the forgot-password link and field listeners. Each edit to either
 * field re-runs addEditTextListener, which enables Save only for a non-empty, changed name plus a
 * non-empty password. Save runs changeUsername, which checks lengths locally, then chains
 * confirmPassword into the rename request. On success it updates the cached user, posts
 * UpdateBasicInfoSuccessEvent and closes the screen.
 */
package com.ralrofen.user.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.ralrofen.common.extend.EmojiInputFilter
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.event.UpdateBasicInfoSuccessEvent
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.intResFromContext
import com.ralrofen.libs.extend.intResFromView
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.user.R

@Route(path = "/user/changeUser")
class ChangeUsernameActivity : BaseActivity() {


    private val etName by bind<EditText>(R.id.etName)
    private val etPassword by bind<EditText>(R.id.et_password)
    private val ivSee by bind<ImageView>(R.id.iv_see)
    private val ivPwdClear by bind<ImageView>(R.id.iv_password_clear)
    /**
     * Assigned in initView. It must exist before any text watcher calls addEditTextListener, or
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var tvSave: TextView
    /**
     * Name the screen was opened with. Save stays disabled while the typed name equals it. It is
     * empty when the intent carries no extra.
     */
    private var currentName = ""
    /**
     * Mirrors ivSee.isSelected. True means the password is shown as plain text.
     */
    private var isShowPassword = false

    override fun getLayoutId() = R.layout.activity_change_username

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click {
            finish()
        }
        toolbar.center(getString(R.string.label_change_username))
        // Save starts disabled, and only addEditTextListener turns it on.
        tvSave = toolbar.right(getString(com.ralrofen.libs.R.string.label_save), com.ralrofen.common.R.color.text_sub_theme, Rect(0, 0, 13, 0)).apply {
            click {
                changeUsername()
            }
            isEnabled = false
        }
        // With no extras or no "EDIT_CURRENT_USERNAME" entry this falls back to "", so any
        // non-empty name counts as changed.
        currentName = intent.extras?.getString("EDIT_CURRENT_USERNAME") ?: ""
        currentName.length
        initForget()
        initListener()
    }

    /**
     * Turns btnForgotPassword into styled, clickable text that routes to "/sign/ForgotPassword".
     */
    private fun initForget() {
        val forget = findViewById<TextView>(R.id.btnForgotPassword)
        val mainColor = color(com.ralrofen.common.R.color.text_theme)
        forget.buildSpannableString {
            addText(string(com.ralrofen.common.R.string.forget_password_tip), false) {
                config(mainColor, true, false, onClick = {
                    go("/sign/ForgotPassword")
                })
            }
        }
    }

    private fun initListener() {
        // Flips between masked and plain display, updating the icon's selected state and the flag
        // together so they stay in step.
        findViewById<View>(R.id.iv_see).click {
            if (isShowPassword) {
                ivSee.isSelected = false
                etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                isShowPassword = false
            } else {
                ivSee.isSelected = true
                etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                isShowPassword = true
            }
            //切换后将EditText光标置于末尾
            val charSequence = etPassword.text.toString()
            if (!TextUtils.isEmpty(charSequence)) {
                etPassword.setSelection(charSequence.length)
            }
        }

        // Re-checks the Save state after every change to the name field.
        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                addEditTextListener()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        etPassword.apply {
            transformationMethod = PasswordTransformationMethod.getInstance()
            // Rejects a source of exactly one space, so a typed space is replaced by "". Returning
            // null keeps any other input as typed. A pasted "a b" is one source, not " ", so it
            // passes unchanged.
            val filter = InputFilter { source, _, _, _, _, _ ->
                if (" " == source) "" else null
            }
            val passwordLimit = intResFromView(com.ralrofen.common.R.integer.register_password_limit)
            // Input goes through the space filter, then a length cap from register_password_limit,
            // then the emoji filter.
            filters = arrayOf(filter, InputFilter.LengthFilter(passwordLimit), EmojiInputFilter())

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The clear icon appears only while the field has text. Tapping it empties the
                    // field, which fires this watcher again and hides the icon.
                    if (TextUtils.isEmpty(s.toString())) {
                        ivPwdClear.gone()
                    } else {
                        ivPwdClear.visible()
                    }
                    addEditTextListener()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        ivPwdClear.click {
            etPassword.text.clear()
        }
    }

    /**
     * Example: with currentName "bob", typing "bob" with any password leaves Save disabled in the
     * sub-theme colour. Typing "bobby" enables it in the theme colour. An empty password disables
     * it either way.
     */
    private fun addEditTextListener() {
        val username = etName.text.toString()
        val password = etPassword.text.toString()

        if (username.isNotEmpty() && password.isNotEmpty() && username != currentName) {
            tvSave.isEnabled = true
            tvSave.setTextColor(tvSave.color(com.ralrofen.common.R.color.text_theme))
        } else {
            tvSave.isEnabled = false
            tvSave.setTextColor(tvSave.color(com.ralrofen.common.R.color.text_sub_theme))
        }
    }

    /**
     * The first failing check shows a toast and sends no request. For example, "ab" fails the
     * 3-character minimum. The password bounds come from integer resources.
     */
    private fun changeUsername() {
        val username = etName.text.toString()
        val password = etPassword.text.toString()

        if (username.length < 3) {
            ToastUtils.textToast(getString(R.string.tips_nickname_length_requested))
        } else if (password.length < intResFromContext(com.ralrofen.common.R.integer.min_password_length)) {
            ToastUtils.textToast(string(com.ralrofen.common.R.string.tips_password_less))
        } else if (password.length > intResFromContext(com.ralrofen.common.R.integer.register_password_limit)) {
            ToastUtils.textToast(string(com.ralrofen.common.R.string.tips_password_too_long))
        }else {
            // The loading indicator is closed in one of two places: confirmPassword's onError if
            // verification fails, or the rename request's onFinish once it ends.
            showLoading()
            // The rename request is only sent from inside the password check's success callback,
            // so it never runs before verification.
            confirmPassword(password) {
                // On success the cached user's username is updated in place, and the event is
                // posted so other screens can refresh before this one finishes.
                ApiService.api.changeUsername(username).compose(RxUtil.ioMain())
                        .subscribe(HttpResultSubscriber<BooleanEntity>(
                                onSuccess = {
                                    UserManager.getInstance().user?.username = username
                                    EventBusHelper.post(UpdateBasicInfoSuccessEvent())
                                    finish()
                                },
                                onError = {
                                    ToastUtils.textToast(it.message)
                                },
                                onFinish = {
                                    dismissLoading()
                                }
                        ))
            }

        }
    }

    /**
     * Sends the password for server verification and calls confirmSuccess from onSuccess. No
     * onFinish is given, so after success the caller's follow-up request must close the loading
     * indicator.
     */
    private fun confirmPassword(password: String, confirmSuccess:()->Unit = {}){
        ApiService.api.confirmPassword(password).compose(RxUtil.ioMain()).subscribe(HttpResultSubscriber<BooleanEntity>(
                onSuccess = {
                    confirmSuccess()
                },
                onError = {
                    ToastUtils.textToast(it.message)
                    dismissLoading()
                }
        ))
    }

}
