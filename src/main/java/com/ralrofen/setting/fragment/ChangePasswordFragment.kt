/*
 * Lets the user change their password from inside the settings screen. While typing, each of the
 * three fields re-enables the bar's save button only when all three hold text. On save, the new
 * password is checked locally for length and for a matching confirmation before anything is sent.
 * The server call then either returns to the main settings page or shows the server's message
 * under the current-password field.
 */
package com.ralrofen.setting.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.alibaba.android.arouter.facade.annotation.Route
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

/** Change my password: the current one, and the new one twice (6 to 30 characters). */
@Route(path = "/setting/setting_change_password")
class ChangePasswordFragment : BaseSettingFragment() {

    private val current by bind<EditText>(R.id.current_password)
    private val newPassword by bind<EditText>(R.id.new_password)
    private val confirm by bind<EditText>(R.id.confirm_password)
    private val tipsCurrent by bind<TextView>(R.id.tvTipsCurrent)
    private val tipsNew by bind<TextView>(R.id.tvTipsNew)
    private val tipsConfirm by bind<TextView>(R.id.tvTipsConfirm)

    override fun getTitle(): String = string(R.string.setting_title_change_password)

    override fun getDone(): String = string(com.ralrofen.libs.R.string.label_save)

    override fun getLayoutResId(): Int = R.layout.frg_setting_change_password

    override fun initView(root: View) {
        listOf(current, newPassword, confirm).forEach { field ->
            field.doAfterTextChanged {
                // Every field's listener recomputes from all three fields, so the order of typing
                // does not matter and clearing any one field turns saving off again.
                settingViewModel.doneEnabled.value = current.text.isNotEmpty() && newPassword.text.isNotEmpty() && confirm.text.isNotEmpty()
            }
        }
    }

    override fun clickBarDone() {
        val new = newPassword.text.toString()
        // Hides the server error left over from an earlier attempt before this attempt is checked.
        tipsCurrent.gone()
        tipsNew.visible(new.length !in 6..30)
        tipsConfirm.visible(new != confirm.text.toString())
        // The check reads back the visibility set just above, so the two tips alone decide whether
        // the request goes. For example, "abc" has length 3, which is outside 6..30, so the
        // request never leaves; a length of 30 passes and 31 does not.
        if (tipsNew.visibility == View.VISIBLE || tipsConfirm.visibility == View.VISIBLE) return
        // Only the current and new passwords are sent; the confirmation is compared locally and
        // never leaves the device.
        ApiService.api.changePassword(current.text.toString(), new)
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, {
                ToastUtils.textToast(R.string.tips_password_changed, level = ToastUtils.TOAST_LEVEL_SUCCESS)
                // Success switches the shared currentPage back to the main settings list.
                settingViewModel.currentPage.value = CompSetting.Setting.PATH_FRG_SETTING
            }, {
                // A refusal, such as a wrong current password, is shown under the current-password
                // field with the server's own wording.
                tipsCurrent.text = it.message
                tipsCurrent.visible()
            }))
    }
}
