/*
 * A chain factor that checks the current user's verification state. When it is acted on, it shows
 * a dialog that offers the ID verification route before a wink.
 */
package com.ralrofen.common.action

import android.content.Context
import com.ralrofen.common.dialog.WinkVerifyFactorDialog
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.action.ChainCallback
import com.ralrofen.libs.action.Factor

class WinkForVerifyFactor(
    val context: Context?,
    private val skipPending: Boolean = false,
    val callwink:(() -> Unit)? = null
) : Factor {

    /**
     * Needs a logged-in user, because the !! throws otherwise. With skipPending set, a pending
     * photo verification or a pending income verification also counts as valid.
     */
    override fun isValid(): Boolean {
        return if (skipPending) {
            UserManager.instance.user!!.isVerified() || UserManager.instance.user!!.isVerifyPhotoPending() || UserManager.instance.user!!.incomeVerifiedOrPending() || UserManager.instance.user!!.isGold
        } else {
            UserManager.instance.user!!.isVerified() || UserManager.instance.user!!.incomeVerified() || UserManager.instance.user!!.isGold
        }
    }

    override fun doAction(callback: ChainCallback?) {
        // The dialog is told whether the stored count is still below one. With no context, the
        // chain continues and no dialog is shown.
        val winkCount = SharedPreferenceUtil.get<Int>("KEY_WINK_COUnT_TODAY", 0)
        if (context == null) {
            callback?.onContinue()
            return
        }
        WinkVerifyFactorDialog(context, winkCount < 1, { "/user/verifyId".go() }, {
            callwink?.invoke()
        }).show()
    }

}
