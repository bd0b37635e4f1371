/*
 * A centered dialog asking the user to renew a payment. It shows either the uppercased content or
 * the given span. Restore runs the callback and then dismisses, while Not now only dismisses.
 * Every dismissal, whichever way it happens, writes SharedPreferences flags chosen by
 * isShowRemind; in the remind case it also stores the current time as a string.
 */
package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import com.ralrofen.common.util.DateUtils
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.ScreenUtil
import com.ralrofen.user.R

class PaymentRenewDialog(
    context: Context,
    content: String,
    isShowRemind: Boolean,
    contentNeedSpan: Boolean = false,
    sp: SpannableString = SpannableString(""),
    onRenewBtnClick: () -> Unit
) : Dialog(context, com.ralrofen.common.R.style.MasonAppTheme_Dialog) {

    private val tvContent by bind<TextView>(R.id.tvContent)
    private val tvRestore by bind<TextView>(R.id.tvRestore)
    private val tvNotNow by bind<TextView>(R.id.tvNotNow)

    init {
        setContentView(R.layout.dialog_payment_renew)
        initWindow()

        // Only one source is used: sp when contentNeedSpan is true, otherwise content. The default
        // empty span is never shown unless the flag is set.
        if (contentNeedSpan) {
            tvContent.text = sp
        } else {
            tvContent.text = content.uppercase()
        }

        tvRestore.click {
            onRenewBtnClick()
            dismiss()
        }
        tvNotNow.click {
            dismiss()
        }
        // The listener runs on every dismiss, including after Restore, so the flags are written
        // whether or not the user renewed.
        setOnDismissListener { dialog ->
            if (!isShowRemind) {
                SharedPreferenceUtil.put(
                    "KEY_SHOW_RENEW_PAYMENT_DIALOG_ABOVE_7_DAY", false
                )
            } else {
                SharedPreferenceUtil.put(
                    "KEY_SHOW_RENEW_PAYMENT_DIALOG_BELOW_7_DAY_NOT_REMIND", false
                )
                SharedPreferenceUtil.put(
                    "KEY_SHOW_RENEW_PAYMENT_DIALOG_BELOW_7_DAY_TIME",
                    DateUtils.timeStampToString(System.currentTimeMillis())
                )
            }
        }

    }

    private fun initWindow() {
        window?.apply {
            val dw = ColorDrawable()
            // A transparent window background with zero decor padding leaves only the layout's own
            // drawing visible.
            dw.alpha = 0
            setBackgroundDrawable(dw)
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.CENTER)
            // The width is 85% of the screen, for example 1080 px × 0.85 = 918 px, truncated by
            // toInt.
            attributes.width = (ScreenUtil.screenWidth * 0.85).toInt()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }
}
