/*
 * Shows a full-width prompt whose only way out is the Verify button, which closes the dialog
 * before calling onVerify.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import com.ralrofen.common.R
import com.ralrofen.libs.extend.click

/**
 * Tells the user the server wants a robot check; Verify starts it through onVerify.
 */
class RecaptchaDialog(context: Context, private val onVerify: () -> Unit) : Dialog(context, R.style.MasonAppTheme_Dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recaptcha)
        // Back presses and outside taps do not close it.
        setCancelable(false)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        findViewById<Button>(R.id.btVerify).click {
            dismiss()
            // Runs after dismiss, so onVerify starts with the prompt already closing.
            onVerify()
        }
    }
}
