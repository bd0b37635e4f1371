/*
 * Shows a centered, full-width dialog with one boost button, which dismisses the dialog and then
 * runs the optional boostMe callback. The canceledOutSide flag controls outside-touch and back-key
 * cancellation together.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import com.ralrofen.common.R
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click

class ContactBoostDialog(
    context: Context,
    private val boostMe: (() -> Unit)? = null,
    canceledOutSide: Boolean = true
) : Dialog(context, R.style.MasonAppTheme_Dialog) {

    private val yesButton: Button by bind(this, R.id.btn_boost)

    init {
        setContentView(R.layout.dialog_contact_boost);

        yesButton.click {
            dismiss()
            boostMe?.invoke()
        }
        // When the flag is false, the boost button is the dialog's only exit in this code.
        setCanceledOnTouchOutside(canceledOutSide)
        setCancelable(canceledOutSide)

        window?.let {
            it.setGravity(Gravity.CENTER)
            it.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}
