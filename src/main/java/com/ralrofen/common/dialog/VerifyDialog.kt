/*
 * Shows a full-screen prompt that asks the current user to verify, built around another user's
 * profile from a ListUserEntity. Callers go through shouldShow, which gates on the signed-in user,
 * a once-per-day key and the entity's avatar. onCreate fills the header, the text lines and the
 * badges, and show() records the same day key that shouldShow checks.
 */
package com.ralrofen.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralrofen.common.R
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.config.TypeConfig
import com.ralrofen.common.data.config.getMultiData
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.showedToday
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.router.go
import com.ralrofen.common.util.userNeedShowVerifyIncomeIcon
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.Flog

class VerifyDialog( context : Context,private val listUserEntity: ListUserEntity) :
    Dialog(context, R.style.MoreDialog) {
    
    private val btVerifyId : Button by bind(R.id.btVerifyId)
    private val tvContent : TextView by bind(R.id.tvContent)
    private val ivHeader : ImageView by bind(R.id.ivHeader)
    private val ivClose : ImageView by bind(R.id.ivClose)
    private val tvGender : TextView by bind(R.id.tvGender)
    private val tvName : TextView by bind(R.id.tvName)
    private val photoVerify : ImageView by bind(R.id.profile_iv_photo_verify)
    private val incomeVerify : TextView by bind((R.id.tv_income_verify))

    override fun onCreate( savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_verify)
        val window = this.window
        if (window != null) {
            window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // The dialog is cancelled first, then the event is logged and the verify route is opened.
        btVerifyId.click {
            cancel()
            AnalysisHelper.logEvent("Verify_Pop_Verify_Touch")
            go("/user/verifyId")

        }
        ivClose.click {
            cancel()

        }

        tvContent.text = context.getString(R.string.verify_dialog_content,listUserEntity.username.uppercase())

        ivHeader.load(listUserEntity.avatar)


        val gender = TypeConfig.getInstance().typeGender.getValueListByKey(listUserEntity.gender).getMultiData()

        tvGender.text = "$gender${context.getString(R.string.dot)} ${listUserEntity.location.toDotAddress()}"

        tvName.text = "${listUserEntity.username.uppercase()}, ${listUserEntity.age}"

        // The photo badge follows isVerified. The income badge depends on both the income flag and
        // the gender.
        photoVerify.visible(listUserEntity.isVerified)
        incomeVerify.visible(userNeedShowVerifyIncomeIcon(listUserEntity.incomeVerified(),listUserEntity.gender))
    }

    override fun show() {
        super.show()
        // The key is written only after super.show() returns, so on the same day shouldShow then
        // sees it as set.
        showedToday("KEY_VERIFY_DIALOG(user_id)", true)
        Flog.e("lifeCycle dialog", "show==" + this.javaClass.name)
    }
    companion object {
        /**
         * Returns true only when it has shown the dialog. This requires a signed-in, unverified
         * user with no photo verification pending, no day key yet and a non-empty avatar.
         * Otherwise it shows nothing and returns false.
         */
        fun shouldShow(context: Context, listUserEntity: ListUserEntity):Boolean {
            val user = UserManager.getInstance().getUser()
            if (user != null && !user.isVerified()) {
                val currentUser = UserManager.getInstance().getUser()
                if (currentUser != null && !currentUser.isVerifyPhotoPending() &&
                    !showedToday("KEY_VERIFY_DIALOG(user_id)") &&
                    listUserEntity.avatar.length > 0){
                    val dialog =  VerifyDialog( context,listUserEntity)

                    // show() sets the day key before the view event is logged.
                    dialog.show()
                    AnalysisHelper.logEvent("Verify_Pop_View")
                    return true
                }
            }
            return false

        }
    }

}
