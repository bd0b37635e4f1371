package com.ralrofen.user.infoStuff

import android.app.Dialog
import android.content.Context

/**
 * The dialog of StuffInfoDialog. Closed by the user (back, outside) on a multi-page run, it first
 * hands over what was picked so far; a close the pages ask for (setForceClose) does not.
 */
class DelegationDismissDialog(
    context: Context,
    val type: String,
    private val isFilledOut: Boolean,
    private val onUserDismiss: () -> Unit
) : Dialog(context, com.ralrofen.libs.R.style.fullscreen_dialog) {

    private var forceClose = false

    fun setForceClose(forceClose: Boolean) {
        this.forceClose = forceClose
    }

    override fun dismiss() {
        if (!forceClose && !isFilledOut) onUserDismiss()
        super.dismiss()
    }
}
