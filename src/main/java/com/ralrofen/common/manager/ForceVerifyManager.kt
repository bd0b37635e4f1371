package com.ralrofen.common.manager

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.R
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.router.go

/**
 * Forced verification: the signed-in user's mandatoryVerificationFlag (1 = forced, refreshed with
 * each profile load) and the steps done since; the steps are those of /forced/certification.
 */
class ForceVerifyManager private constructor() {

    val mandatoryVerificationFlag = MutableLiveData(UserManager.instance.user?.mandatoryVerificationFlag ?: 0)

    /** Screens that finish a step add one, which makes the guide look again. */
    val forceVerifyCompleteStep = MutableLiveData(0)

    /** Steps not done yet: a photo, a photo verification (pending counts), a verified phone. */
    val needForceVerifyStepCount: Int
        get() = UserManager.instance.user?.run {
            listOf(photos.isNotEmpty(), isVerified() || isVerifyPhotoPending(), phoneVerified()).count { !it }
        } ?: 0

    /** Opens the steps while verification is forced and some remain; otherwise runs [notNeeded]. */
    fun showVerifyDialogOrGuideline(context: Context, notNeeded: () -> Unit) {
        if (mandatoryVerificationFlag.value == 1 && needForceVerifyStepCount > 0) go("/forced/certification", context)
        else notNeeded()
    }

    /** Tells the user the steps must be finished before going back. */
    fun showForceVerifyTipDialog(context: Context) {
        CustomAlertDialog(context, context.getString(R.string.force_verify_tip_title),
            context.getString(R.string.force_verify_tip_content), rightText = context.getString(R.string.got_it)).show()
    }

    companion object {
        val instance: ForceVerifyManager by lazy { ForceVerifyManager() }

        @JvmName("instanceOf")
        fun getInstance() = instance
    }
}
