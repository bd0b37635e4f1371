package com.ralrofen.user.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.user.R

/**
 * Boosting without a photo: upload one first (useStandard) or boost with the standard avatar
 * (applyAvatar). Either choice closes the dialog.
 */
class BoostAvatarDialog(
    context: Context,
    private val useStandard: () -> Unit,
    private val applyAvatar: () -> Unit,
) : Dialog(context, com.ralrofen.common.R.style.MoreDialog) {

    private val tvUploadAvatar by bind<View>(R.id.tv_upload_avatar)
    private val btnContinue by bind<View>(R.id.btnContinue)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_boost_avatar)
        tvUploadAvatar.click {
            dismiss()
            useStandard()
        }
        btnContinue.click {
            dismiss()
            applyAvatar()
        }
    }
}
