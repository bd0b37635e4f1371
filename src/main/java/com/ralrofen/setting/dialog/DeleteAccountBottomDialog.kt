/*
 * Shows a bottom sheet with three choices: disable account, delete account, or cancel. Each action
 * runs its optional callback and then dismisses; cancel only dismisses.
 */
package com.ralrofen.setting.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.utils.Flog
import com.ralrofen.setting.R

class DeleteAccountBottomDialog(
    context: Context,
    private val disableAction: (() -> Unit)? = null,
    private val deleteAction: (() -> Unit)? = null

) : Dialog(context, com.ralrofen.common.R.style.MoreDialog) {
    private val disableAccount: TextView by bind(R.id.disable_account)
    private val deleteAccount: TextView by bind(R.id.delete_account)
    private val cancel: TextView by bind(R.id.cancel)

    init {
        setContentView(R.layout.dialog_delete_account)
        // The callback runs before dismiss, so it executes while the dialog is still showing.
        disableAccount.click {
            disableAction?.invoke()
            dismiss()
        }
        deleteAccount.click {
            deleteAction?.invoke()
            dismiss()
        }
        cancel.click {
            dismiss()
        }
    }

    /**
     * Runs each time the dialog starts, setting bottom gravity, full width and content height on
     * the window's attributes.
     */
    override fun onStart() {
        super.onStart()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    override fun show() {
        super.show()
        // Logs each show at error level with the class name.
        Flog.e("lifeCycle dialog", "show==" + this.javaClass.name)
    }
}
