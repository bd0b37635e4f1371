/*
 * Shows a fullscreen dialog saying that userEntity's profile picture is verified, with that user's
 * circular avatar and uppercased username. Everything is wired in init, with setContentView first
 * and the bound views used after it. The close button only dismisses; the verify button dismisses
 * and then routes to /user/verifyId.
 */
package com.ralrofen.profile.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.extend.OPTION_CIRCLE
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.profile.R

class UserVerifiedDialog(mContext: Context, val userEntity: UserEntity) : Dialog(mContext, com.ralrofen.libs.R.style.fullscreen_dialog_BlackBg) {

    private val content: TextView by bind(R.id.content)
    private val tips: TextView by bind(R.id.tips)
    private val cancel: ImageView by bind(R.id.cancel)
    private val verify: ImageView by bind(R.id.verifyBtn)

    private val avatar: ImageView by bind(R.id.ivAvatar)

    init {
        setContentView(R.layout.dialog_user_verified)
        cancel.click {
            dismiss()
        }
        verify.click {
            dismiss()
            go("/user/verifyId")
        }
        val user = UserManager.instance.user
        // The verify button reflects the current user from UserManager, not userEntity: it shows
        // only when a user is present and not yet verified.
        verify.visible(user != null && !user.isVerified())
        var url = userEntity.avatar
        avatar.load(url, OPTION_CIRCLE)
        // The variable url is reused here for the name, so "anna" becomes "ANNA" in the message.
        url = userEntity.username.uppercase()
        content.text = url + "'s profile picture has been verified by ${string(com.ralrofen.common.R.string.app_short_name)}."

        tips.text = "Verified by ${string(com.ralrofen.common.R.string.app_short_name)}"
    }
}
