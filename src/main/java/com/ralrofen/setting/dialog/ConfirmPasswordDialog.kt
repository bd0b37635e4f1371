/*
 * Shows a modal prompt for a password, checks it, and passes the result to the confirm callback.
 * The constructor sets the layout and wires every view once. The text watcher, the checks on the
 * yes button and the show/hide toggle all act on the same password field. isConfirmClick is set
 * before dismiss, so the dismiss listener can tell a confirmed close from any other and call
 * cancel only for the latter.
 */
package com.ralrofen.setting.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ralrofen.common.router.go
import com.ralrofen.common.util.buildSpannableString
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.color
import com.ralrofen.libs.extend.int
import com.ralrofen.libs.extend.invisible
import com.ralrofen.libs.extend.removeSpace
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.Flog
import com.ralrofen.libs.widget.ThemeImageView
import com.ralrofen.setting.R
import java.util.Locale

/**
 * Title and button labels default to shared string resources; both callbacks are optional and
 * skipped when null.
 */
class ConfirmPasswordDialog(
    context: Context,
    private val confirm:((String)->Unit)? = null,
    private val title:String = string(com.ralrofen.common.R.string.label_enter_password),
    private val cancelBtnContent:String = string(com.ralrofen.common.R.string.label_not_now),
    private val confirmBtnContent:String = string(com.ralrofen.common.R.string.label_confirm),
    private val cancel:(()-> Unit)? = null
) : Dialog(context, com.ralrofen.common.R.style.MasonAppTheme_Dialog) {

    /**
     * Read by the dismiss listener; it stays false for every dismissal except the one after a
     * successful confirm.
     */
    private var isConfirmClick = false // 标记是否点了confirm按钮
    private val noButton: Button by bind(R.id.btn_no)
    private val yesButton: Button by bind(R.id.btn_yes)
    private val password: EditText by bind(R.id.password)
    private val see: ThemeImageView by bind(R.id.iv_see)
    private val forget: TextView by bind(R.id.forget)
    private val tvTip: TextView by bind(R.id.tvTip)
    private val tvTitle: TextView by bind(R.id.tv_title)

    init {
        // The content must be set before initView, because the bound views are looked up in this
        // layout.
        setContentView(R.layout.dialog_disable_account)
        initView()
    }

    private fun initView() {
        val window: Window? = window
        if (window != null) {
            val display = window.context.resources.displayMetrics
            val wlp = window.attributes
            // The dialog takes 80% of the screen width; for example, a 1080 px wide display gives
            // 864 px.
            wlp.width = (display.widthPixels * 0.8).toInt()
            window.attributes = wlp
        }
        // The field starts masked; the see toggle switches this.
        password.transformationMethod = PasswordTransformationMethod.getInstance()
        // Returns an empty replacement only when the inserted text is exactly one space, so a
        // typed space is dropped, while pasted text that contains spaces passes unchanged.
        val filter = InputFilter { charSequence, _, _, _, _, _ ->
            if (" " == charSequence) "" else null
        }  //禁止输入空格
        // The maximum length comes from an integer resource and is applied after the space filter.
        val passwordLimit:Int = int(password, com.ralrofen.common.R.integer.register_password_limit)
        password.filters =
            arrayOf(
                filter,
                LengthFilter(passwordLimit)
            )
        password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any edit hides an earlier validation tip.
                tvTip.invisible()
            }
        })
        noButton.click {
            dismiss()
            cancel?.invoke()
        }
        yesButton.click { v->
            val pwd = removeSpace(password.text.toString())
            if (pwd.isEmpty()) {
                tvTip.text = string(com.ralrofen.common.R.string.label_Required)
                tvTip.visible()
                return@click
            }
            if (pwd.length < 6) {
                tvTip.text = string(com.ralrofen.common.R.string.tips_password_less)
                tvTip.visible()
                return@click
            }
            if (pwd.length > 30) {
                tvTip.text = string(com.ralrofen.common.R.string.tips_password_too_long)
                tvTip.visible()
                return@click
            }
            // The flag is set before dismiss so the dismiss listener sees it and skips cancel.
            confirm?.invoke(pwd)
            isConfirmClick = true
            dismiss()
        }
        see.click { v->
            v.isSelected = !v.isSelected
            if (v.isSelected) {
                password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            val pwd = password.text.toString()
            if (!TextUtils.isEmpty(pwd)) {
                // Moves the cursor to the end after the transformation method is swapped.
                password.setSelection(pwd.length)
            }
        }
        initForgot()
        // Locale.ROOT keeps the uppercasing independent of the device language.
        tvTitle.text = title.uppercase(Locale.ROOT)
        noButton.text = cancelBtnContent
        yesButton.text = confirmBtnContent
        // Fires on every dismissal, including the no button and the forgot-password link, and
        // calls cancel unless confirm has just succeeded.
        setOnDismissListener {
            if(!isConfirmClick){
                cancel?.invoke()
            }
        }
        // This assignment replaces all paint flags with anti-aliasing alone.
        forget.paintFlags = Paint.ANTI_ALIAS_FLAG
    }

    private fun initForgot() {
        val clickColor = color(context, com.ralrofen.common.R.color.text_theme)
        // Turns the forgot-password tip into a clickable span in the theme colour; a tap routes to
        // the forgot-password screen and dismisses, which then triggers cancel through the dismiss
        // listener.
        forget.buildSpannableString {
            addText(string(com.ralrofen.common.R.string.forget_password_tip), false) {
                config(
                    clickColor,
                    false,
                ) {
                    go("/sign/ForgotPassword")
                    dismiss()
                }
            }
        }
    }

    override fun show() {
        super.show()
        // Logs each show at error level with the class name.
        Flog.e("lifeCycle dialog", "show==" + this.javaClass.name)
    }
}
