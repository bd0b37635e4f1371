package com.ralrofen.common.action

import android.content.Context
import com.ralrofen.common.dialog.WinkVerifyFactorDialog
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go

/**
 * Passes when the current user is verified or has a photo verification pending.
 */
class VerifyFactor(val context: Context?) {
    val isValid: Boolean
        get() = UserManager.instance.getUser()?.let { it.isVerified() || it.isVerifyPhotoPending() } ?: false
}

/**
 * Runs action when the user passes VerifyFactor; otherwise asks the user to verify (no action).
 */
fun needVerify(context: Context?, action: () -> Unit) {
    if (VerifyFactor(context).isValid) {
        action()
    } else if (context != null) {
        WinkVerifyFactorDialog(context, false, { "/user/verifyId".go() }).show()
    }
}
