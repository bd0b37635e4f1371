/*
 * Shows a fixed-width tip dialog about a country limit, with one button that runs an optional
 * sign-in callback and then closes. The constructor inflates the layout and sets up the views
 * right away, so the bound views are ready before any show call.
 */
package com.ralrofen.sign.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.ralrofen.common.R as CommonR
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.sign.R

class CountryLimitTipDialog(context: Context, private val signIn: (() -> Unit)? = null) :
    Dialog(context, CommonR.style.MasonAppTheme_Dialog) {

    private val tvTip: TextView by bind(R.id.tvTip)
    private val btnContinue: Button by bind(R.id.btnContinue)


    init {
        setContentView(R.layout.dialog_country_limit_tip)
        initView()
    }

    private fun initView() {
        // Dialog takes 80% of the screen width
        window?.apply {
            val dis = this.context.resources.displayMetrics
            val att = attributes
            // A 1080-pixel-wide screen gives an 864-pixel dialog, and the attributes are assigned
            // back so that the window applies the new width.
            att.width = (dis.widthPixels * 0.8).toInt()
            attributes = att
        }

        tvTip.text =
            String.format(string(R.string.label_country_limit_tip), string(CommonR.string.country_limit_tip))
        // With no callback, the button only dismisses the dialog.
        btnContinue.click {
            signIn?.invoke()
            dismiss()
        }

    }
}
