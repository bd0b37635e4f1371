/*
 * Shows a success dialog whose window is as wide as the screen less a dimension-sized margin on
 * each side. Tapping OK dismisses it and then runs the optional callback.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import com.ralrofen.common.R
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dimen
import com.ralrofen.libs.utils.ScreenUtil

class StartBoostSuccessDialog(
    val mContext: Context,
    private val afterDismiss: (() -> Unit)? = null
) : Dialog(mContext, R.style.MoreDialog) {

    private val btOk by bind<Button>(R.id.btOk)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(
            mContext
        ).inflate(
            R.layout.dialog_start_boost_success,
            null,
            false
        )
        setContentView(view)
        // An outside touch cancels the dialog without running afterDismiss; only the OK button
        // reaches that callback.
        setCanceledOnTouchOutside(true)
        val window = this.window
        if (null != window) {
            val attributes = window.attributes
            // Subtracts the margin once per side, e.g. a 1080 px screen and a 40 px dimension give
            // a 1000 px wide window.
            attributes.width = ScreenUtil.screenWidth - 2 * dimen(mContext, R.dimen.a7)
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        btOk.click {
            dismiss()
            afterDismiss?.invoke()
        }
    }
}
