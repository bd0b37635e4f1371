/*
 * Takes a new email twice plus the password. Save is enabled through settingViewModel.doneEnabled
 * only while all three fields have content. clickBarDone checks format and match locally, shows
 * inline errors and stops on either. Otherwise it sends the change. Success updates and saves the
 * stored user's email, toasts and returns to the settings list through currentPage. Failure shows
 * the server message under the password field.
 */
package com.ralrofen.setting.fragment

import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompSetting
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.visible
import com.ralrofen.setting.R

/** Change my email: the new address twice and my password; saved from the toolbar's done. */
@Route(path = "/setting/setting_change_email")
class ChangeEmailFragment : BaseSettingFragment() {

    private val currentEmail by bind<TextView>(R.id.current_email)
    private val newEmail by bind<EditText>(R.id.et_new_email)
    private val confirmEmail by bind<EditText>(R.id.et_confirm_email)
    private val password by bind<EditText>(R.id.et_password)
    private val invalidNew by bind<TextView>(R.id.tv_invalid_new_email)
    private val invalidConfirm by bind<TextView>(R.id.tv_invalid_confirm_email)
    private val invalidPassword by bind<TextView>(R.id.tv_invalid_password)

    override fun getTitle(): String = string(R.string.setting_title_change_email)

    override fun getDone(): String = string(com.ralrofen.libs.R.string.label_save)

    override fun getLayoutResId(): Int = R.layout.frg_setting_change_email

    override fun initView(root: View) {
        currentEmail.text = UserManager.getInstance().user?.email
        // Every field gets the same listener, so editing any of them recomputes whether save is
        // enabled.
        listOf(newEmail, confirmEmail, password).forEach { field ->
            field.doAfterTextChanged {
                // Emails must be non-blank, but the password only non-empty, so a password of
                // spaces still enables save.
                settingViewModel.doneEnabled.value = newEmail.text.isNotBlank() && confirmEmail.text.isNotBlank() && password.text.isNotEmpty()
            }
        }
    }

    override fun clickBarDone() {
        val email = newEmail.text.toString().trim()
        // Example: "a@b" fails EMAIL_ADDRESS and shows the new-email error.
        invalidNew.visible(!Patterns.EMAIL_ADDRESS.matcher(email).matches())
        invalidConfirm.visible(email != confirmEmail.text.toString().trim())
        // Hides any server error left from the previous attempt.
        invalidPassword.gone()
        // The visibilities set above serve as the validation result, and both errors can show at
        // once.
        if (invalidNew.visibility == View.VISIBLE || invalidConfirm.visibility == View.VISIBLE) return
        // The password is sent untrimmed.
        ApiService.api.changeEmail(email, password.text.toString())
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                // The local user changes only after the server succeeds, and it is saved; with no
                // user signed in, nothing is stored.
                UserManager.getInstance().user?.let {
                    it.email = email
                    UserManager.getInstance().saveUser()
                }
                ToastUtils.textToast(R.string.tips_email_changed, level = ToastUtils.TOAST_LEVEL_SUCCESS)
                // Setting currentPage makes SettingActivity replace this fragment with the
                // settings list.
                settingViewModel.currentPage.value = CompSetting.Setting.PATH_FRG_SETTING
            }, {
                // Every failure message lands in the password error label, whatever the server
                // rejected.
                invalidPassword.text = it.message
                invalidPassword.visible()
            }))
    }
}
