/*
 * Shows a centred two-button dialog. Confirm runs leaveClick, if one was given, and then
 * dismisses; cancel only dismisses.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ralrofen.common.R
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.dp2Px
import com.ralrofen.libs.utils.ScreenUtil

class LeaveCommentDialog(context: Context, private val leaveClick: (() -> Unit)? = null) : Dialog(context, R.style.MoreDialog) {

    init {
        val contentView = View.inflate(context, R.layout.dialog_leave_comment, null)
        setContentView(contentView)
        contentView.findViewById<View>(R.id.btnSure).click {
            leaveClick?.invoke()
            dismiss()
        }

        contentView.findViewById<View>(R.id.btnCancel).click {
            dismiss()
        }

        window?.run {
            // This replaces the window background with a fully transparent one.
            val drawable = ColorDrawable()
            drawable.alpha = 0
            setBackgroundDrawable(drawable)
            setGravity(Gravity.CENTER)
            // 32 是左右的 margin
            attributes.width = ScreenUtil.screenWidth - 32.dp2Px()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

}
