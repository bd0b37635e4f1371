package com.ralrofen.setting.fragment

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.CompSetting
import com.ralrofen.common.router.go
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.string
import com.ralrofen.setting.R
import com.ralrofen.setting.dialog.ConfirmPasswordDialog
import com.ralrofen.setting.dialog.DeleteAccountBottomDialog

/**
 * The settings list: account (email, password), wink, notifications, privacy, blocked members,
 * payments, help and feedback, about, deleting or disabling the account, and logging out. Pages of
 * the settings screen open through currentPage, the others as screens of their own.
 */
@Route(path = "/setting/setting_fragment")
class SettingFragment : BaseSettingFragment() {

    override fun getTitle(): String = string(R.string.label_Settings)

    override fun getDone(): String = ""

    override fun clickBarDone() {}

    override fun getLayoutResId(): Int = R.layout.frg_setting

    override fun initView(root: View) {
        mapOf(
            R.id.change_email to CompSetting.Setting.PATH_FRG_EMAIL,
            R.id.change_password to CompSetting.Setting.PATH_FRG_PASSWORD,
            R.id.change_wink to CompSetting.Setting.PATH_FRG_WINK,
            R.id.notification to CompSetting.Setting.PATH_FRG_NOTIFICATION,
            R.id.privacy to CompSetting.Setting.PATH_FRG_PRIVACY,
            R.id.faq to CompSetting.Setting.PATH_FRG_FAQ,
            R.id.about to CompSetting.Setting.PATH_FRG_ABOUT,
        ).forEach { (id, page) ->
            root.findViewById<View>(id).click { settingViewModel.currentPage.value = page }
        }
        mapOf(
            R.id.blockMember to CompSetting.BlockList.PATH,
            R.id.payments to CompSetting.PaymentHistoryList.PATH,
            R.id.feedback to CompSetting.Feedback.PATH,
            R.id.privacySafeguarder to CompSetting.PrivacySafeGuarder.PATH,
        ).forEach { (id, path) ->
            root.findViewById<View>(id).click { go(path) }
        }
        root.findViewById<View>(R.id.deleteAccount).click {
            DeleteAccountBottomDialog(requireContext(), disableAction = {
                // The password is asked first; the disable page sends it with the request.
                ConfirmPasswordDialog(requireContext(), { password ->
                    go(CompSetting.DisableAccount.PATH) { withString(CompSetting.DisableAccount.DISABLE_ACCOUNT_PASSWORD, password) }
                }).show()
            }, deleteAction = {
                go(CompSetting.DeleteAccount.PATH)
            }).show()
        }
        root.findViewById<View>(R.id.sign_out).click { signOut() }
    }

    /** Ends the session on the server, then here whatever the answer: the user asked to leave. */
    private fun signOut() {
        ApiService.api.signOut()
            .compose(RxUtil.ioMain())
            .compose(withLoading())
            .subscribe(HttpResultSubscriber(this, { UserManager.getInstance().signOut() }, { UserManager.getInstance().signOut() }))
    }
}
